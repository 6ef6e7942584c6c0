/*
 * Pairs an AuthCallback with a payload of any type; the payload is final, while the callback can
 * be reassigned.
 */
package app.unicom.auth;

import app.auth.core.AuthCallback;

public class CallbackHolder<T> {

    public final T payload;
    public AuthCallback callback;

    public CallbackHolder(AuthCallback authCallback, T t) {
        this.callback = authCallback;
        this.payload = t;
    }
}
