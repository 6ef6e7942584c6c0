package app.download;

import r.a.w.e;

/**
 * Drops the value; the cast still fails for a non-Integer.
 */
public final class NoopIntConsumer implements e {
    public static final NoopIntConsumer INSTANCE = new NoopIntConsumer();

    private NoopIntConsumer() {
    }

    @Override
    public final void a(Object value) {
        Integer n = (Integer) value;
    }
}
