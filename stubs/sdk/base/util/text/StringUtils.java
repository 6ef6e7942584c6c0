// Stand-in for a common part of the vendor SDKs, which can't be had here.
package sdk.base.util.text;

import java.util.Map;

import org.json.JSONObject;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String mapToString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
