/*
 * Formats and parses ISO-style timestamps with two per-thread SimpleDateFormat patterns, one with
 * a six-digit fraction and one without. formatDate always uses the fractional pattern, and
 * parseDate tries it first and falls back to the plain one.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * ThreadLocal gives each thread its own SimpleDateFormat, because a single instance keeps
     * parse state and can't be shared across threads.
     */
    public static final ThreadLocal<SimpleDateFormat> isoFormatMicros = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.getDefault());
        }
    };
    public static final ThreadLocal<SimpleDateFormat> isoFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        }
    };

    public static synchronized String formatDate(long time) {
        return isoFormatMicros.get().format(new Date(time));
    }

    public static long parseDate(String str) {
        // Null, empty, or text that neither pattern accepts all yield 0.
        if (str == null || str.length() == 0) {
            return 0L;
        }
        try {
            return isoFormatMicros.get().parse(str).getTime();
        } catch (Exception e) {
            try {
                return isoFormat.get().parse(str).getTime();
            } catch (Exception e1) {
                return 0L;
            }
        }
    }
}
