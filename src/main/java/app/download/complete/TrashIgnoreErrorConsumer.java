/*
 * Shared, stateless error consumer that discards every Throwable it receives, letting a
 * subscription ignore its errors.
 */
package app.download.complete;

import io.reactivex.functions.Consumer;

public final class TrashIgnoreErrorConsumer implements Consumer<Throwable> {
    public static final TrashIgnoreErrorConsumer INSTANCE = new TrashIgnoreErrorConsumer();

    private TrashIgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
