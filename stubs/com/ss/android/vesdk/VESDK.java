// Stand-in for the video-editing SDK, which can't be had here: it keeps its settings and edits nothing.
package com.ss.android.vesdk;

import android.content.Context;

public final class VESDK {
    public static String workspace;
    public static byte logLevel;
    public static Object logger;
    public static Object effectResourceFinder;

    private VESDK() {
    }

    public static void init(Context context, String workspacePath) {
        workspace = workspacePath;
    }

    public static void setLogLevel(byte level) {
        logLevel = level;
    }

    public static void registerLogger(kotlin.Function<?> log) {
        logger = log;
    }

    public static void setEffectResourceFinder(Object finder) {
        effectResourceFinder = finder;
    }

    /** The version of the effect engine the editor carries. */
    public static String getEffectSDKVer() {
        return "9.9.0";
    }
}
