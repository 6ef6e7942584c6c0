/*
 * Creates and caches one ILocalSettings instance per class. getLocalSettings checks the cache,
 * then synchronizes on the manager and checks again before calling createLocalSettings.
 * createLocalSettings reflectively builds the generated $$SettingImpl class, passing the Context
 * and storage dependencies derived from the class's SettingsAnnotation.
 */
package app.push.settings;

import android.content.Context;

import com.bytedance.push.settings.ILocalSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

import app.push.settings.annotation.SettingsAnnotation;
import app.push.settings.storage.SettingsImplDeps;
import app.push.settings.storage.SettingsImplFactory;

public class LocalSettingsManager {
    public final ConcurrentHashMap<Class<? extends ILocalSettings>, ILocalSettings> cache = new ConcurrentHashMap<>();
    public final SettingsDependency dependency;

    public LocalSettingsManager(SettingsDependency settingsDependency) {
        this.dependency = settingsDependency;
    }

    public final <T extends ILocalSettings> T createLocalSettings(Context context, Class<T> cls) {
        T t = null;
        try {
            // the implementation class is generated next to the settings interface
            Constructor<?> constructor = Class.forName(cls.getName() + "$$SettingImpl", true, cls.getClassLoader()).getConstructor(Context.class, SettingsImplDeps.class);
            SettingsAnnotation settingsAnnotation = (SettingsAnnotation) cls.getAnnotation(SettingsAnnotation.class);
            if (settingsAnnotation != null) {
                // The dependency must be a SettingsImplFactory; any other SettingsDependency makes
                // this cast throw ClassCastException, which none of the catch clauses handle.
                t = (T) constructor.newInstance(context, ((SettingsImplFactory) this.dependency).createDeps(context, settingsAnnotation.supportMultiProcess(), settingsAnnotation.storageKey()));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InstantiationException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        }
        // A reflective failure or a missing SettingsAnnotation leaves t null and ends in
        // IllegalStateException; those exceptions are only printed, never attached as causes.
        if (t != null) {
            return t;
        }
        throw new IllegalStateException("获取settings实例失败，检查warning日志确认问题");
    }

    public <T extends ILocalSettings> T getLocalSettings(Context context, Class<T> cls) {
        T t = (T) this.cache.get(cls);
        if (t == null) {
            // One lock on the manager serializes creation for all classes, and the second lookup
            // skips creation if another thread finished first.
            synchronized (this) {
                t = (T) this.cache.get(cls);
                if (t == null) {
                    t = (T) createLocalSettings(context, cls);
                    this.cache.put(cls, t);
                }
            }
        }
        return t;
    }
}
