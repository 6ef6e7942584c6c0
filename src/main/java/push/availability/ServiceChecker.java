/*
 * The strictest check: the channel must be non-null and report push as available for the type. The
 * channel registry must also hold a client service for that same type. Any failed condition yields
 * false.
 */
package push.availability;

import android.content.Context;

import sdk.platform.push.ChannelRegistry;
import sdk.platform.push.ServiceRegistry;
import sdk.platform.push.channel.PushChannel;

public class ServiceChecker extends AvailabilityChecker{

    public Context context;

    public ServiceChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable(PushChannel channel, int type) {
        if (channel != null && channel.isPushAvailable(context, type)) {
            // The channel also needs a client service registered for this type
            ChannelRegistry registry = (ChannelRegistry) ServiceRegistry.getChannelRegistry();
            // The registry object is cast to ChannelRegistry, so any other implementation returned
            // by ServiceRegistry.getChannelRegistry would throw ClassCastException here.
            return registry.getClientService(type) != null;
        }
        return false;
    }
}
