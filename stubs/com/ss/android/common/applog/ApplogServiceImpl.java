// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package com.ss.android.common.applog;

public final class ApplogServiceImpl {
    public static volatile boolean isServicePrepared;

    private ApplogServiceImpl() {
    }

    public static void handleCachedData() {
    }
}
