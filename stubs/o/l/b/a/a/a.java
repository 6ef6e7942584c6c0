// Stand-in for the AppLog SDK's id accessors (vendor SDK internal o.l.b.a.a.a), which can't be had
// here: the ids the AppLog stand-in registered.
package o.l.b.a.a;

public final class a {
    private a() {
    }

    /** The device id; empty before the device is registered. */
    public static String f() {
        return sdk.applog.AppLog.deviceId;
    }

    /** The install id; empty before the device is registered. */
    public static String e() {
        return sdk.applog.AppLog.installId;
    }
}
