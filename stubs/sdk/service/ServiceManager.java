// Stand-in for the SDKs' service registry, which can't be had here: no service is registered.
package sdk.service;

public final class ServiceManager {
    private ServiceManager() {
    }

    public static <T> T getService(Class<T> type) {
        return null;
    }
}
