/*
 * Keeps up to MAX_LINES formatted log lines in memory, dropping the oldest when full. Each level
 * method only chooses a level letter and builds the message, then hands off to one synchronized
 * record step.
 */
package ext.trace.agent.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;

/**
 * Keeps the most recent log lines in memory, oldest dropped first.
 */
public final class LogRecorder {
    public static final int MAX_LINES = 500;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    private LogRecorder() {
    }

    /**
     * Synchronized on the class so the trim and the append happen together. At 500 lines the
     * oldest is removed before the new one is added, so the size never exceeds 500. Each line
     * reads as epoch millis, then level/tag: message.
     */
    private static synchronized void record(String level, String tag, String msg) {
        if (lines.size() >= MAX_LINES) {
            lines.pollFirst();
        }
        lines.addLast(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg);
    }

    /**
     * A null throwable gives an empty string, so error(tag, msg, null) stores msg followed by a
     * bare newline.
     */
    private static String stackOf(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void verbose(String tag, String msg) {
        record("V", tag, msg);
    }

    public static void debug(String tag, String msg) {
        record("D", tag, msg);
    }

    public static void info(String tag, String msg) {
        record("I", tag, msg);
    }

    public static void warn(String tag, String msg) {
        record("W", tag, msg);
    }

    public static void error(String tag, String msg) {
        record("E", tag, msg);
    }

    public static void error(String tag, Throwable e) {
        record("E", tag, stackOf(e));
    }

    public static void error(String tag, String msg, Throwable e) {
        record("E", tag, msg + "\n" + stackOf(e));
    }
}
