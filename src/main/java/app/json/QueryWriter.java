package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryWriter {
    private QueryWriter() {
    }

    /**
     * A shallow copy, so later changes by the caller don't reach an event already queued; null
     * stays null.
     */
    public static JSONObject copy(JSONObject src) throws JSONException {
        if (src == null) {
            return null;
        }
        return new JSONObject(src.toString());
    }
}
