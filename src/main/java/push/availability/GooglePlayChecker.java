/*
 * Treats a channel as available when it is non-null and both the Play Store package and the Google
 * Play services package are installed, as reported by AppUtils.isAppInstalled. Neither the type
 * argument nor the channel's own isPushAvailable is consulted.
 */
package push.availability;

import android.content.Context;

import sdk.platform.push.channel.PushChannel;
import sdk.toolkit.core.utils.app.AppUtils;

public class GooglePlayChecker extends AvailabilityChecker{
    public Context context;

    public GooglePlayChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable(PushChannel channel, int type) {
        return channel != null
                && AppUtils.isAppInstalled(context, "com.android.vending")
                && AppUtils.isAppInstalled(context, "com.google.android.gms");
    }
}
