/*
 * A shared RxJava Action whose run does nothing, passed where a completion callback is required.
 */
package app.download;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override
    public final void run() {
    }
}
