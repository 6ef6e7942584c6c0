// Stand-in for the push SDK's intent helper, which can't be had here.
package lib.push.core.intent.util;

import android.content.Intent;
import android.os.Bundle;

public final class ActionResolver {
    private ActionResolver() {
    }

    /** A long extra, also read from a String extra; the default when missing or unreadable. */
    public static long getLong(Intent intent, String key, long defaultValue) {
        Bundle extras = intent == null ? null : intent.getExtras();
        Object value = extras == null ? null : extras.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
