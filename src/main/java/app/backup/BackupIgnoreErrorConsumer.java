/*
 * Shared, stateless error consumer that discards every Throwable it receives, letting a
 * subscription ignore its errors.
 */
package app.backup;

import io.reactivex.functions.Consumer;

public final class BackupIgnoreErrorConsumer implements Consumer<Throwable> {
    public static final BackupIgnoreErrorConsumer INSTANCE = new BackupIgnoreErrorConsumer();

    private BackupIgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
