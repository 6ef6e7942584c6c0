// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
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

    private AppLog() {
    }

    public static void setCustomHeader(Bundle bundle) {
        customHeader = bundle;
    }

    public static void init(Context context) {
        instance = new AppLog();
    }

    public static void addDataObserver(Object observer) {
        dataObservers.add(observer);
    }
}
