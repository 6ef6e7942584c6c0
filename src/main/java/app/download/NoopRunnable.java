package app.download;

import r.a.w.a;

/**
 * Completion action that does nothing.
 */
public final class NoopRunnable implements a {
    public static final NoopRunnable INSTANCE = new NoopRunnable();

    private NoopRunnable() {
    }

    @Override
    public final void run() {
    }
}
