// Stand-in for the photo SDK's device description (core.utils.DeviceInfo), which can't be had here.
package core.utils;

import android.os.Build;

public final class DeviceInfo {
    public final String brand = Build.BRAND;
    public final String model = Build.MODEL;
    public final int sdkInt = Build.VERSION.SDK_INT;

    public static DeviceInfo get() {
        return new DeviceInfo();
    }
}
