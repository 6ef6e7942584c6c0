/*
 * Static logging facade: messages are formatted with String.format and sent to logcat under the
 * tag "memory" only while LogSwitch.enabled is true.
 */
package memory.util;

import android.util.Log;

public final class MemoryLog {

    public static volatile Logger2 logger;

    static {
        logger = new LogcatLogger();
    }

    public static void log(String message, Object... args) {
        ((LogcatLogger) logger).log(message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        message = String.format(message, args);

        // The whole text is logged as the argument of "%s", so percent signs in the stack trace
        // are not read as format specifiers.
        message = message + '\n' + Log.getStackTraceString(t);
        ((LogcatLogger) logger).log("%s", message);
    }

    public interface Logger2 {
    }

    public static class LogcatLogger implements Logger2 {
        public void log(String message, Object... args) {

            if (!LogSwitch.enabled) {
                return;
            }

            String cache = String.format(message, args);
            String tag = "memory";
            // Text of 4000 characters or more is logged one line per call; a single line over the
            // limit is still sent whole.
            if (cache.length() < 4000) { //It's below the limit.
                Log.d(tag, cache);
            } else {
                String[] split = cache.split("\n", -1);
                for (String s : split) {
                    Log.d(tag, s);
                }
            }
        }

    }
}
