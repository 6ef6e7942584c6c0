package sdk.platform.push.api;

/**
 * Stands in for the push SDK's user-id sync service (not published): it tells the push server
 * which user the device's token belongs to; {@link #unbind} drops that on a logout.
 */
public interface SyncService {
    void unbind(String reason);
}
