package app.backup;

import r.a.w.e;

/**
 * Error consumer that drops every throwable, used for backup streams.
 */
public final class BackupIgnoreErrorConsumer implements e<Throwable> {
    public static final BackupIgnoreErrorConsumer INSTANCE = new BackupIgnoreErrorConsumer();

    private BackupIgnoreErrorConsumer() {
    }

    @Override
    public final void a(Throwable th) {
    }
}
