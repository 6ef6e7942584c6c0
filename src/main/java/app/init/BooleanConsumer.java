package app.init;

import io.reactivex.functions.Consumer;

/**
 * Consumer that accepts a Boolean and otherwise does nothing.
 */
public final class BooleanConsumer implements Consumer {
    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // Only checks the value's type; nothing else is done with it.
        Boolean bool = (Boolean) o;
    }
}
