/*
 * Identifies the current process and checks for installed packages. getProcessName finds this pid
 * among the running app processes and caches the name, and init uses that name to set mainProcess,
 * which isMainProcess reports. Until init runs, mainProcess stays true.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;

public final class ProcessUtils {
    public static boolean mainProcess = true;
    public static String processName;

    public static String getProcessName(Context context) {
        // A cached non-empty name is returned without asking the system again. When no entry
        // matches the pid or the lookup throws, null is returned and nothing is cached, so the
        // next call tries again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int myPid = android.os.Process.myPid();
            Iterator<ActivityManager.RunningAppProcessInfo> it = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses().iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = it.next();
                if (next.pid == myPid) {
                    processName = next.processName;
                    return next.processName;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void init(Context context) {
        String processName2 = getProcessName(context);
        Logger2.verbose("EP_Init", "currentProcessName: " + processName2);
        // An unknown process name counts as the main process; otherwise the name must equal the
        // application's configured process name.
        mainProcess = processName2 == null || TextUtils.equals(context.getApplicationInfo().processName, processName2);
        if (processName2 != null) {
            TextUtils.equals(context.getPackageName() + ":push", processName2);
            TextUtils.equals(context.getPackageName() + ":pushservice", processName2);
        }
    }

    public static boolean isDouyinInstalled(Context context) {
        return isPackageInstalled(context, "com.ss.android.ugc.aweme");
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // The package counts as installed when the package manager returns its info; only
            // NameNotFoundException is caught.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQqInstalled(Context context) {
        // True when either of the two fixed package names is installed.
        return isPackageInstalled(context, "com.tencent.mqq") || isPackageInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }
}
