/*
 * Wraps Android logging. Each call prefixes its tag through buildTag, passes the record to
 * LogRecorder (verbose only when verboseEnabled is set), and also writes to logcat when logLevel
 * does not exceed that method's threshold. The thresholds run from 2 for verbose up to 6 for
 * error, so the default of 2 lets every level reach logcat, and raising it silences the lower
 * levels.
 */
package app.util;

import ext.trace.agent.log.LogRecorder;

public final class Logger2 {
    public static int logLevel = 2;
    public static boolean verboseEnabled;

    /**
     * The prefix is skipped when the tag already starts with it in any letter case. The tag itself
     * is first cut to 23 characters, so the result can reach 28; "EP_FileUtils" becomes
     * "EVPT_EP_FileUtils", and null becomes just the prefix.
     */
    public static String buildTag(String tag) {
        StringBuilder sb = new StringBuilder();
        if (tag != null) {
            if (!tag.toLowerCase().startsWith("evpt_")) {
                sb.append("EVPT_");
            }
            if (tag.length() > 23) {
                tag = tag.substring(0, 23);
            }
            sb.append(tag);
        } else {
            sb.append("EVPT_");
        }
        return sb.toString();
    }

    /** Same as {@link #verbose}. */
    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    /** Same as {@link #error(String, String)}. */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /** Same as {@link #debug}. */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        String tag2 = buildTag(tag);
        LogRecorder.debug(tag2, msg);
        if (logLevel <= 3) {
            // A null message reaches logcat as the text "null".
            android.util.Log.d(tag2, msg == null ? "null" : msg);
        }
    }

    public static void error(String tag, Throwable e) {
        String tag2 = buildTag(tag);
        LogRecorder.error(tag2, e);
        if (logLevel <= 6) {
            android.util.Log.e(tag2, "", e);
        }
    }

    public static void info(String tag, String msg) {
        String tag2 = buildTag(tag);
        LogRecorder.info(tag2, msg);
        if (logLevel <= 4) {
            android.util.Log.i(tag2, msg == null ? "null" : msg);
        }
    }

    public static void verbose(String tag, String msg) {
        String tag2 = buildTag(tag);
        // With verboseEnabled false nothing is recorded at all, not even to LogRecorder, whatever
        // logLevel is.
        if (!verboseEnabled) {
            return;
        }
        LogRecorder.verbose(tag2, msg);
        if (logLevel <= 2) {
            android.util.Log.v(tag2, msg == null ? "null" : msg);
        }
    }

    public static void warn(String tag, String msg) {
        String tag2 = buildTag(tag);
        LogRecorder.warn(tag2, msg);
        if (logLevel <= 5) {
            android.util.Log.w(tag2, msg == null ? "null" : msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        String tag2 = buildTag(tag);
        LogRecorder.error(tag2, msg, e);
        if (logLevel <= 6) {
            android.util.Log.e(tag2, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        String tag2 = buildTag(tag);
        LogRecorder.error(tag2, msg);
        if (logLevel <= 6) {
            android.util.Log.e(tag2, msg == null ? "null" : msg);
        }
    }
}
