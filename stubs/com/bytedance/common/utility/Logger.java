// Stand-in for the vendor utility logger (com.bytedance.common.utility.Logger), which can't be had
// here: writes to android.util.Log at or above the level set.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static volatile int level = Log.DEBUG;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
