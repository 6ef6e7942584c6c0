/*
 * Converts ZonedDateTime values to and from ISO offset text for database columns, passing null
 * through unchanged in both directions.
 */
package moment.db;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalQuery;

public class TimeConverter {
    /**
     * Used in both directions; formatted text keeps only the offset, so parsing it back yields a
     * ZonedDateTime whose zone is that fixed offset.
     */
    public static DateTimeFormatter formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    public static ZonedDateTime parseDateTime(String dt) {
        ZonedDateTime result = null;
        if (dt != null) {
            DateTimeFormatter formatter = TimeConverter.formatter;
            TemporalQuery<ZonedDateTime> query = ZonedDateTime.FROM;
            if (formatter == null) {
                throw null;
            }
            // parse wraps other failures in DateTimeParseException, with the text cut to 64 characters
            result = formatter.parse(dt, query);
        }
        return result;
    }

    public static String formatDateTime(ZonedDateTime dt) {
        if (dt == null) {
            return null;
        }
        DateTimeFormatter formatter = TimeConverter.formatter;
        return formatter.format(dt);
    }
}
