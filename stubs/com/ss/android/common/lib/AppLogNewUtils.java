// Stand-in for the event-log ("AppLog") SDK's event call (vendor SDK, not available). Plain: an
// event is written to the log and kept in memory in order; nothing is uploaded.
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AppLogNewUtils {
    private static final List<String> sent = new ArrayList<>();

    private AppLogNewUtils() {
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        String line = event + " " + (params == null ? "{}" : params.toString());
        sent.add(line);
        Log.d("AppLog", line);
    }

    /** Events handed over so far, oldest first ("name {json}"). */
    public static synchronized List<String> sentEvents() {
        return new ArrayList<>(sent);
    }
}
