/*
 * Proxy handler that reads a string from the SharedPreferences file named by methodSignature,
 * using args as the key.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContextHolder;
import app.context.ProxyHandler;

/**
 * Reads a stored string from SharedPreferences.
 */
public final class PrefsReadTask extends ProxyHandler {

    @Override
    public Object handle(int resource, long token, String methodSignature, Object args) throws Throwable {
        Context context = AppContextHolder.getInstance().appContext;
        String prefsName = methodSignature;
        String prefsKey = (String) args;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        // With a null default, a missing key returns null; a non-string value stored under the key
        // throws ClassCastException.
        String result = prefs.getString(prefsKey, null);
        return result;
    }
}
