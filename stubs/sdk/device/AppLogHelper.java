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

    /** No device is registered here, so there is no device id. */
    public static String getDeviceId() {
        return null;
    }

    public static String getInstallId() {
        return null;
    }
}
