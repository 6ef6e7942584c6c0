// Stand-in for the photo SDK's start-up tracer (core.utils.trace.StartupTrace), which can't be had
// here: logs the end of a traced section.
package core.utils.trace;

import android.util.Log;

public final class StartupTrace {
    private StartupTrace() {
    }

    public static void end(String section) {
        Log.d("StartupTrace", "end " + section);
    }
}
