/*
 * Receives a service instance once it is stored; ServiceCache calls accept, then unregisters it.
 */
package service.proxy.cache;

public interface ServiceCallback<T> {
    void accept(T t);
}
