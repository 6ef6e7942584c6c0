// Stand-in for the video-editing SDK, which can't be had here: it keeps its settings and edits nothing.
package com.ss.android.ttve.monitor;

public final class TEMonitor {
    public static boolean sdkMonitorEnabled;

    private TEMonitor() {
    }

    public static void setSDKMonitorEnable(boolean enabled) {
        sdkMonitorEnabled = enabled;
    }
}
