/*
 * Static entry point that routes settings lookups by type. ISettings classes go to the shared
 * GlobalSettingsManager, ILocalSettings classes go to the LocalSettingsManager, and any other
 * class is rejected with IllegalArgumentException. Both managers build storage dependencies
 * through implFactory.
 */
package app.push.settings;

import android.content.Context;

import com.bytedance.push.settings.ILocalSettings;
import com.bytedance.push.settings.ISettings;

import app.push.settings.storage.SettingsImplFactory;

public class SettingsProvider {
    public static final GlobalSettingsManager globalSettingsManager = new GlobalSettingsManager();
    public static final LocalSettingsManager localSettingsManager;
    public static final SettingsImplFactory implFactory = new SettingsImplFactory();

    static {
        // Static initializers run in textual order, so implFactory is already set here and the
        // local manager gets a non-null factory.
        localSettingsManager = new LocalSettingsManager(implFactory);
    }

    public static <T> T getSettings(Context context, Class<T> cls) {
        // A class implementing both interfaces goes to the global manager, because this check
        // comes first.
        if (ISettings.class.isAssignableFrom(cls)) {
            return (T) globalSettingsManager.getSettings(context, (Class) cls);
        }
        if (ILocalSettings.class.isAssignableFrom(cls)) {
            return (T) localSettingsManager.getLocalSettings(context, (Class) cls);
        }
        throw new IllegalArgumentException("tClass必须是ISettings或ILocalSettings的子类");
    }
}
