package app.photo.util.debug;

import app.util.Logger2;

/**
 * Records a state that should not happen; it logs with the caller's stack and lets the app go on.
 */
public final class DebugAssert {
    private DebugAssert() {
    }

    public static void fail(String message) {
        Logger2.error("DebugAssert", message, new IllegalStateException(message));
    }
}
