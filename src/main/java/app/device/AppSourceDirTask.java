/*
 * Proxy handler that asks the PackageManager for this app's own ApplicationInfo and returns the
 * path of its base package file.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.context.AppContextHolder;
import app.context.ProxyHandler;

/**
 * Returns the absolute path to the app's base APK (sourceDir or publicSourceDir).
 */
public final class AppSourceDirTask extends ProxyHandler {

    @Override
    public Object handle(int resource, long token, String methodSignature, Object args) throws Throwable {
        // The holder's context must already be set; a null context throws NullPointerException,
        // which handle passes on to its caller.
        Context context = AppContextHolder.getInstance().appContext;;
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests no extra metadata; any exception from the lookup propagates out of
        // handle.
        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
        String result = info.sourceDir;
        // publicSourceDir is used only when sourceDir is null, and the result can still be null.
        if (result == null) {
            result = info.publicSourceDir;
        }
        return result;
    }
}
