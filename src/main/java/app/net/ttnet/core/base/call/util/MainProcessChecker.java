package app.net.ttnet.core.base.call.util;

import android.content.Context;

import app.net.bootstrap.info.ProcessInfo;

/**
 * Tells whether code runs in the app's main process (the one named like the package).
 */
public final class MainProcessChecker {
    private MainProcessChecker() {
    }

    public static boolean isMainProcess(Context context) {
        String name = ProcessInfo.current().name;
        return name == null || name.equals(context.getPackageName());
    }
}
