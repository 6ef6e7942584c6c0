// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.settings;

import android.content.Context;

public class LocalSettings {
    private static final LocalSettings INSTANCE = new LocalSettings();
    public final SharedPrefs sharedPrefs = new SharedPrefs();

    public static LocalSettings getInstance() {
        return INSTANCE;
    }

    public static class SharedPrefs {
        public Context context;
    }
}
