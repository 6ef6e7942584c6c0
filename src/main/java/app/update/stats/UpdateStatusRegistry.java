/*
 * Keeps one registry per event context id in a static map, and inside each registry one
 * PackageStatus per channel. Both levels are created on first lookup, so callers never receive
 * null. Each map is guarded by its own monitor.
 */
package app.update.stats;

import app.gecko.update.stats.status.PackageStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateStatusRegistry {

    public static final Map<Long, UpdateStatusRegistry> registries = new HashMap<>();

    public static UpdateStatusRegistry getForId(long id) {
        synchronized (registries) {
            UpdateStatusRegistry status = registries.get(id);
            if (status == null) {
                status = new UpdateStatusRegistry();
                registries.put(id, status);
            }
            return status;
        }
    }

    public final Map<String, PackageStatus> channelStatus = new HashMap<>();

    public PackageStatus getChannelStatus(String channel) {
        synchronized (channelStatus) {
            PackageStatus status = channelStatus.get(channel);
            if (status == null) {
                status = new PackageStatus();
                channelStatus.put(channel, status);
            }
            return status;
        }
    }

    /**
     * Returns a copy taken under the lock, so channels added later do not appear in it.
     */
    public List<PackageStatus> getAllStatuses() {
        synchronized (channelStatus) {
            return new ArrayList<>(channelStatus.values());
        }
    }
}
