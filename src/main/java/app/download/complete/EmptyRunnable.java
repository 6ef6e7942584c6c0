package app.download.complete;

import r.a.w.a;

/**
 * Completion action that does nothing, shared as one instance.
 */
public final class EmptyRunnable implements a {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override
    public final void run() {
    }
}
