package app.init;

import r.a.w.e;

/**
 * Consumer that forwards an Integer app state, then always throws.
 */
public final class ErrorConsumer implements e {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void a(Object o) {
        // A non-Integer value fails the cast before anything is dispatched.
        AppInitializer.dispatchAppState((Integer) o);
        // Always ends with a NullPointerException after dispatching.
        throw null;
    }
}
