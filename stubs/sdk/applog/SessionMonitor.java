// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog;

import android.content.Context;

public final class SessionMonitor {
    private SessionMonitor() {
    }

    public static void start(Context context) {
    }
}
