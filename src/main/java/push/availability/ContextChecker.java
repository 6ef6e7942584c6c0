/*
 * Narrows the base rule by asking the channel itself, using the stored Android Context, whether
 * push works for the given type. A null channel is rejected before the channel is called.
 */
package push.availability;

import android.content.Context;

import sdk.platform.push.channel.PushChannel;

public class ContextChecker extends AvailabilityChecker{
    public Context context;

    public ContextChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable(PushChannel channel, int type) {
        return channel != null && channel.isPushAvailable(context, type);
    }
}
