/*
 * Decides whether the code runs in the app's main process by finding the current process name. It
 * first matches its own pid in the ActivityManager's running-process list, then falls back to
 * /proc/<pid>/cmdline if that yields nothing. The name is cached in a static field, so later calls
 * skip both lookups.
 */
package app.login.sync;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.bytedance.common.utility.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import app.common.util.QueryWriter;

/**
 * Utility class for process
 */
public class ProcessUtils {
    /**
     * Cached process name; it stays empty until a lookup in isMainProcess succeeds.
     */
    public static String processName;

    /**
     * 获取主进程.
     *
     * @return true是主进程
     */
    public static boolean isMainProcess(Context context) {
        if (QueryWriter.isEmpty(processName)) {
            try {
                int myPid = Process.myPid();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                for (RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.pid == myPid) {
                        if (Logger.debug()) {
                            Logger.d("Process", "processName = " + processInfo.processName);
                        }
                        processName = processInfo.processName;
                        break;
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            // easy way
            if (QueryWriter.isEmpty(processName)) {
                processName = null;
                BufferedReader cmdlineReader = null;
                try {
                    cmdlineReader = new BufferedReader(
                            new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"),
                                    "iso-8859-1"));
                    // This local builder shadows the static field, which is why the assignment
                    // below qualifies it with the class name.
                    StringBuilder processName = new StringBuilder();
                    while (true) {
                        int c = cmdlineReader.read();
                        // cmdline holds NUL-separated arguments, so reading stops at the first 0
                        // byte, or at end of stream (-1), leaving only the process name.
                        if (c <= 0) {
                            break;
                        }
                        processName.append((char) c);
                    }
                    if (Logger.debug()) {
                        Logger.d("Process", "get processName = " + processName.toString());
                    }
                    ProcessUtils.processName = processName.toString();
                } catch (Throwable th2) {
                    ErrorLogger.log(th2);
                } finally {
                    if (cmdlineReader != null) {
                        try {
                            cmdlineReader.close();
                        } catch (Exception e2) {
                            ErrorLogger.log(e2);
                        }
                    }
                }
            }
        }

        // For example, "pkg:remote" contains ':' and returns false, while "pkg" equal to the
        // package name returns true. A null name, or any other name, returns false.
        if (processName != null && processName.contains(":")) { // 子进程
            return false;
        } else if (processName != null && processName.equals(context.getPackageName())) { // 主进程
            return true;
        } else { // 未知
            return false;
        }
    }
}
