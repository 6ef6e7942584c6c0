package common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the file code (the name is the callers'; the job is closing streams).
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    /** Closes the stream, ignoring null and any error while closing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
