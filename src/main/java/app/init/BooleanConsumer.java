package app.init;

import r.a.w.e;

/**
 * Consumer that accepts a Boolean and otherwise does nothing.
 */
public final class BooleanConsumer implements e {
    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    @Override
    public final void a(Object o) {
        // Only checks the value's type; nothing else is done with it.
        Boolean bool = (Boolean) o;
    }
}
