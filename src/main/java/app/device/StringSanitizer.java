/*
 * Static helper that trims text and turns quote and line-break characters into spaces; null or
 * empty input gives an empty string.
 */
package app.device;

import com.bytedance.JProtect;
import com.bytedance.mobsec.matrix.MSProxy;

/**
 *
 * @brief 空格化输入字符串中的 "'\r\n
 *
 */
@JProtect
public class StringSanitizer {

    static {
        String dStr = (String) MSProxy.a(16777217, 0, 0L, "", new byte[0]);
    }

    /**
     * 空格化输入字符串中的 "'\r\n
     */
    public static String sanitize(String textStr) {
        String sanitizedStr = "";

        if (null != textStr && textStr.length() > 0) {

            // Trimming runs before the replacements, so spaces made from end quotes stay: "'a'"
            // becomes " a ". A leading "\n" is trimmed away rather than turned into a space.
            sanitizedStr = textStr.trim().replace('\'', ' ')
                    .replace('"', ' ').replace('\r', ' ')
                    .replace('\n', ' ');

            return sanitizedStr;
        }
        return "";
    }

}
