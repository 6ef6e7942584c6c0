/*
 * Wraps one named SharedPreferences file opened with mode 0, which is MODE_PRIVATE. PrefCache
 * reads through prefs or getString and writes through the new Editor that each getEditor call
 * returns.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefStore implements PrefStore {
    public SharedPreferences prefs;

    public SharedPrefStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, 0);
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public SharedPreferences.Editor getEditor() {
        return this.prefs.edit();
    }
}
