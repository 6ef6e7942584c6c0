package app.backup;

import app.util.Logger2;

import r.a.w.e;

/**
 * Logs stream errors under the view-model tag, and nothing else happens.
 */
public final class BackupErrorLogger implements e<Throwable> {
    public static final BackupErrorLogger INSTANCE = new BackupErrorLogger();

    private BackupErrorLogger() {
    }

    @Override
    public final void a(Throwable throwable) {
        Logger2.error("BackupErrorListViewModel", throwable);
    }
}
