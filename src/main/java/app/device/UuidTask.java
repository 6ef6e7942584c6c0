/*
 * Proxy handler that ignores its arguments and returns a new random version 4 UUID in its
 * 36-character string form.
 */
package app.device;

import java.util.UUID;

import app.context.ProxyHandler;

/**
 * Generates a random UUID.
 */
public final class UuidTask extends ProxyHandler {

    @Override
    public Object handle(int resource, long token, String methodSignature, Object args) throws Throwable {
        return UUID.randomUUID().toString();
    }
}
