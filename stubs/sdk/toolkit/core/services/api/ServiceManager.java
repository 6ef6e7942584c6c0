package sdk.toolkit.core.services.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the toolkit's service registry (not published): {@link #getService} gives the
 * implementation registered for an interface, null when none is.
 */
public final class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
