// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog.util;

public final class AppLogUtils {
    private static o.t.a.h.a appContext;
    private static String[] urls;

    private AppLogUtils() {
    }

    public static void setAppContext(o.t.a.h.a context) {
        appContext = context;
    }

    public static void setUrls(String[] value) {
        urls = value;
    }

    public static String getClientUdid() {
        return null;
    }
}
