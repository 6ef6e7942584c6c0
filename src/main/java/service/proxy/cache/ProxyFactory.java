/*
 * Supplies a service instance on demand; ServiceCache calls create once, then drops it.
 */
package service.proxy.cache;

public interface ProxyFactory<T> {
    T create();
}
