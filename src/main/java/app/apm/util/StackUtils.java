/*
 * Formats stack frames as lines of a tab, "at ", the frame's text and a newline; a null array
 * gives an empty string.
 */
package app.apm.util;

public final class StackUtils {
    private StackUtils() {
    }

    public static String getStackString(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        return sb.toString();
    }
}
