// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.device;

public final class AppLogHelper {
    private AppLogHelper() {
    }

    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " can not be null");
        }
        return value;
    }

    /** The device id AppLog registered, or null before it has. */
    public static String getDeviceId() {
        return sdk.applog.AppLog.deviceId.isEmpty() ? null : sdk.applog.AppLog.deviceId;
    }

    public static String getInstallId() {
        return sdk.applog.AppLog.installId.isEmpty() ? null : sdk.applog.AppLog.installId;
    }
}
