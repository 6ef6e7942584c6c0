/*
 * Shared, stateless error consumer that discards every Throwable it receives, so a subscription
 * can ignore its errors.
 */
package app.backup;

import io.reactivex.functions.Consumer;

public final class BackupErrorSwallower implements Consumer<Throwable> {
    public static final BackupErrorSwallower INSTANCE = new BackupErrorSwallower();

    private BackupErrorSwallower() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
