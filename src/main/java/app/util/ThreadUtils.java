package app.util;

import android.os.Looper;

/**
 * Thread checks for blocking work.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * Blocking database work belongs off the main thread; a call from the main thread is logged
     * with its stack.
     */
    public static void checkThread() {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.error("ThreadUtils", "blocking call on the main thread: " + android.util.Log.getStackTraceString(new Throwable()));
        }
    }
}
