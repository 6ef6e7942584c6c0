// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog.util;

public final class DeviceConfig {
    public static String customDeviceId;
    public static String channel;

    private DeviceConfig() {
    }
}
