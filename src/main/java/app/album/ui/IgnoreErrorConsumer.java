package app.album.ui;

import r.a.w.e;

/**
 * Error consumer that drops every throwable, used where a failure needs no handling.
 */
public final class IgnoreErrorConsumer implements e<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void a(Throwable th) {
    }
}
