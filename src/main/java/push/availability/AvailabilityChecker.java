/*
 * Base availability rule: any non-null channel counts as available, and the type is ignored;
 * subclasses add stricter conditions.
 */
package push.availability;

import sdk.platform.push.channel.PushChannel;

public class AvailabilityChecker {
    public boolean isAvailable(PushChannel channel, int type) {
        return channel != null;
    }
}
