/*
 * Picks storage permission names once, at class load. SDK 30 and above adds ACCESS_MEDIA_LOCATION
 * to the external-storage read and write pair.
 */
package app.util;

import android.os.Build;

public final class Permissions {
    public static String[] permissions;

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION"};
        } else {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        }
    }
}
