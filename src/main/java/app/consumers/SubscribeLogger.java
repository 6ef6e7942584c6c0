/*
 * Callback that casts its input to r.a.u.c and logs "subscribe message" through MessageRepository.
 * The value itself is otherwise ignored.
 */
package app.consumers;

import r.a.w.e;

public final class SubscribeLogger implements e {
    public static final SubscribeLogger INSTANCE = new SubscribeLogger();

    private SubscribeLogger() {
    }

    @Override
    public final void a(Object o) {
        r.a.u.c disposable = (r.a.u.c) o;
        MessageRepository.log("subscribe message");
    }
}
