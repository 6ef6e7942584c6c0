/*
 * Static logging front end that writes every message under the single Android tag "BDPush" and
 * puts the caller's tag and a separator in front of the text. Each method drops the message when
 * logLevel is above its own Android level. debug additionally requires debugEnabled and goes
 * through StringHelper.logDebugConcat instead of android.util.Log.
 */
package push.log;

import android.util.Log;

import app.util2.StringHelper;

public class PushLog {
    /**
     * Defaults to false, so debug output stays silent until this is set, whatever logLevel is.
     */
    public static boolean debugEnabled;

    /**
     * Threshold compared against Android levels (VERBOSE 2, DEBUG 3, INFO 4, ERROR 6). For
     * example, setting Log.INFO (4) makes debug and verbose return early while info and error
     * still print.
     */
    public static int logLevel = Log.DEBUG;
    private static final String TAG = "BDPush";

    public static void debug(String tag, String msg) { //开关打开且debug级别可打
        if (logLevel > Log.DEBUG) {
            return; //log等级不符合，直接退出
        }
        if (debugEnabled) { //debug开关打开
            StringHelper.logDebugConcat(tag, "\t>>>\t", msg, TAG);
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel > Log.INFO) {
            return;
        }
        Log.i(TAG, tag + "\t>>>\t" + msg);
    }

    public static void verbose(String tag, String msg) {
        if (logLevel > Log.VERBOSE) {
            return;
        }
        Log.v(TAG, tag + "\t>>>\t" + msg);
    }

    public static void error(String tag, String msg) {
        if (logLevel > Log.ERROR) {
            return;
        }
        Log.e(TAG, tag + "\t>>>\t" + msg);
    }
    
    public static void errorWithCause(String tag, String msg, Throwable tr) {
        if (logLevel > Log.ERROR) {
            return;
        }
        Log.e(TAG, tag + "\t>>>\t" + msg, tr);
    }

}
