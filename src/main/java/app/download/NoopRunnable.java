/*
 * A shared RxJava Action that does nothing when run. DownloadPresenter passes it as an onComplete
 * callback.
 */
package app.download;

import io.reactivex.functions.Action;

public final class NoopRunnable implements Action {
    public static final NoopRunnable INSTANCE = new NoopRunnable();

    private NoopRunnable() {
    }

    @Override
    public final void run() {
    }
}
