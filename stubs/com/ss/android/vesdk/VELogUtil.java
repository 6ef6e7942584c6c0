// Stands in for the video-editing SDK's log (com.ss.android.vesdk.VELogUtil), not available here:
// writes to the Android log.
package com.ss.android.vesdk;

import android.util.Log;

public class VELogUtil {
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
