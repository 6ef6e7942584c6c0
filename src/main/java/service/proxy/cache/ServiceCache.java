/*
 * Lazily resolves one instance per service class and caches it in static maps shared by all
 * callers. A lookup first returns the cached instance. Otherwise it builds one from a registered
 * ProxyFactory or instantiates a companion proxy class found by name. Each instance built is
 * stored through putService, which also fires and removes any one-shot ServiceCallback waiting for
 * that class.
 */
package service.proxy.cache;

import com.bytedance.news.common.service.manager.IServiceProxy;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceCache {

    /**
     * Resolved instances; getService reads this without locking on its fast path.
     */
    public static final ConcurrentHashMap<Class, Object> services = new ConcurrentHashMap<>();
    /**
     * One-shot factories; each is removed after its first create call, even when that returns
     * null, so later lookups fall through to the proxy class.
     */
    public static final ConcurrentHashMap<Class, ProxyFactory<?>> factories = new ConcurrentHashMap<>();
    /**
     * Callbacks waiting for a class's instance; each fires on the next putService for that class.
     */
    public static final ConcurrentHashMap<Class, ServiceCallback> listeners = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> cls) {
        T service = (T) services.get(cls);
        if (service == null) {
            // Creation runs under one class-wide lock, and the cache is re-read inside it, so
            // two callers racing past the null check share a single instance.
            synchronized (ServiceCache.class) {
                service = (T) services.get(cls);
                if (service != null) {
                    return service;
                }
                ProxyFactory<?> factory = factories.get(cls);
                if (factory != null) {
                    T newService = (T) factory.create();
                    factories.remove(cls);
                    if (newService != null) {
                        putService(cls, newService);
                        return newService;
                    }
                }
                // Fall back to the generated "<name>__ServiceProxy" class
                String proxy_cls_name = String.format("%s__ServiceProxy", cls.getName());
                try {
                    Object proxy = Class.forName(proxy_cls_name).newInstance();
                    // A class that exists but does not implement IServiceProxy yields null and
                    // nothing is cached, so the next lookup searches again.
                    if (proxy instanceof IServiceProxy) {
                        service = (T) ((IServiceProxy) proxy).newInstance();
                    } else {
                        service = null;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    service = null;
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                    service = null;
                } catch (InstantiationException e3) {
                    e3.printStackTrace();
                    service = null;
                }
                if (service != null) {
                    putService(cls, service);
                    return service;
                }
            }
        }
        return service;
    }

    public static <T> void putService(Class<T> service_ins, T service) {
        services.put(service_ins, service);
        ServiceCallback callback = listeners.get(service_ins);
        if (callback != null) {
            // The callback runs synchronously on the storing thread, and inside the class lock
            // when called from getService.
            callback.accept(service);
            listeners.remove(service_ins);
        }
    }
}
