package app.backup;

import r.a.w.e;

/**
 * Error consumer that drops every throwable without logging it.
 */
public final class BackupErrorSwallower implements e<Throwable> {
    public static final BackupErrorSwallower INSTANCE = new BackupErrorSwallower();

    private BackupErrorSwallower() {
    }

    @Override
    public final void a(Throwable th) {
    }
}
