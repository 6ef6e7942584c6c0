/*
 * Shared single-instance consumer for Boolean emissions; accept only casts the value.
 */
package app.checkin.ui;

import io.reactivex.functions.Consumer;

public final class NoOpBooleanConsumer implements Consumer {
    public static final NoOpBooleanConsumer INSTANCE = new NoOpBooleanConsumer();

    private NoOpBooleanConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // A non-Boolean emission throws ClassCastException at this cast.
        Boolean value = (Boolean) obj;
    }
}
