/*
 * Shared RxJava Action whose run does nothing, for places that need a completion callback but no
 * work.
 */
package app.download.complete;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override
    public final void run() {
    }
}
