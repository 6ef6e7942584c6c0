/*
 * Consumer that casts its input to Integer and forwards it to AppInitializer.dispatchAppState. Any
 * other input type fails the cast.
 */
package app.init;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        AppInitializer.dispatchAppState((Integer) o);
        // Always ends with a NullPointerException after dispatching.
        throw null;
    }
}
