// Stands in for the Huawei HMS SDK log (com.huawei.hms.support.log.HMSLog), not available here:
// writes to the Android log.
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
