/*
 * Shared, stateless error consumer that logs every Throwable through Logger2.error under the
 * "BackupErrorListViewModel" tag and does nothing else.
 */
package app.backup;

import app.util.Logger2;

import io.reactivex.functions.Consumer;

public final class BackupErrorLogger implements Consumer<Throwable> {
    public static final BackupErrorLogger INSTANCE = new BackupErrorLogger();

    private BackupErrorLogger() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger2.error("BackupErrorListViewModel", throwable);
    }
}
