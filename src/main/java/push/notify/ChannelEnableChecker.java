/*
 * Tells whether a channel is usable. On API 26 and later an id counts as enabled only if the
 * manager exists, the id is non-empty and a channel with that id is registered. Older releases
 * have no channels, so the answer there is true.
 */
package push.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import lib.mobile.push.core.ChannelCheck;
import lib.mobile.push.core.SyncService;

public final class ChannelEnableChecker implements ChannelCheck {

    public final SyncService config;

    public ChannelEnableChecker(SyncService config) {
        this.config = config;
    }

    /**
     * Any exception from the lookup is printed and yields false instead of propagating.
     */
    public static boolean isChannelEnabled(Context context, String id) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                final NotificationManager manager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                return manager != null
                        && !TextUtils.isEmpty(id)
                        && manager.getNotificationChannel(id) != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
