/*
 * Proxy handler that splits methodSignature into a preferences file name and a key, then stores
 * args as a string under that key and commits it.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContextHolder;
import app.context.ProxyHandler;

import com.bytedance.mobsec.matrix.MSProxy;

/**
 * Writes a key-value string to SharedPreferences.
 */
public final class PrefsWriteTask extends ProxyHandler {
    @Override
    public Object handle(int resource, long token, String methodSignature, Object args) throws Throwable {

        Context context = AppContextHolder.getInstance().appContext;
        String prefsValue = (String) args;
        // split treats the separator from MSProxy.a as a regular expression; with fewer than two
        // parts params[1] throws ArrayIndexOutOfBoundsException, and any parts after the second
        // are ignored.
        String[] params = methodSignature.split((String) MSProxy.a(16777217, 0, 0L, "", new byte[0]));
        String prefsName = params[0];
        String prefsKey = params[1];

        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefsKey, prefsValue);
        // commit writes synchronously; its boolean success result is ignored, so handle returns
        // null either way.
        editor.commit();
        return null;
    }
}
