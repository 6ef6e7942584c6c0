package app.download.complete;

import r.a.w.e;

/**
 * Error consumer that drops every throwable, used for the download error list.
 */
public final class TrashIgnoreErrorConsumer implements e<Throwable> {
    public static final TrashIgnoreErrorConsumer INSTANCE = new TrashIgnoreErrorConsumer();

    private TrashIgnoreErrorConsumer() {
    }

    @Override
    public final void a(Throwable th) {
    }
}
