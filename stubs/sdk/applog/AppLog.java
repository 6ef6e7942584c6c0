// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing. On init it registers the device (a random device
// and install id, kept for the process) and tells its data observers.
package sdk.applog;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class AppLog {
    public static volatile AppLog instance;
    public static o.t.a.h.a appContext;
    public static Object dataListener;
    public static volatile boolean initialized;
    public static boolean autoActiveUser;
    public static UrlConfig urlConfig;
    public static boolean launchedFromActivity;
    public static boolean cachedEventsHandled;
    public static boolean abEnabled;
    public static int reportMode;
    public static Bundle customHeader;
    public static final List<Object> dataObservers = new ArrayList<>();
    public static volatile String deviceId = "";
    public static volatile String installId = "";

    private AppLog() {
    }

    public static void setCustomHeader(Bundle bundle) {
        customHeader = bundle;
    }

    public static void init(Context context) {
        instance = new AppLog();
        java.util.Random random = new java.util.Random();
        deviceId = String.valueOf(1_000_000_000L + (random.nextLong() & 0x3fffffffffL));
        installId = String.valueOf(1_000_000_000L + (random.nextLong() & 0x3fffffffffL));
        for (Object observer : new ArrayList<>(dataObservers)) {
            if (observer instanceof o.t.a.h.c.a.i_2) {
                ((o.t.a.h.c.a.i_2) observer).a();
            }
        }
    }

    public static void addDataObserver(Object observer) {
        dataObservers.add(observer);
        // An observer added after the device is registered hears of it at once.
        if (instance != null && observer instanceof o.t.a.h.c.a.i_2) {
            ((o.t.a.h.c.a.i_2) observer).a();
        }
    }
}
