/*
 * Creates and caches one instance per ISettings class, so each class is loaded once even when
 * callers race. getSettings checks settingsCache, then takes a per-class lock object from lockMap
 * and loads under it with a second check. loadSettings reads the class's SettingsAnnotation and
 * builds storage dependencies through SettingsProvider.implFactory. newSettingsImpl then
 * reflectively instantiates the generated companion class, and failures surface as
 * IllegalStateException.
 */
package app.push.settings;

import android.content.Context;

import com.bytedance.push.settings.ISettings;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

import app.push.settings.annotation.SettingsAnnotation;
import app.push.settings.storage.SettingsImplDeps;
import app.push.settings.storage.SettingsImplFactory;

public final class GlobalSettingsManager {
    // one lock object per settings class while its instance is being created
    public final ConcurrentHashMap<Class<? extends ISettings>, Object> lockMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Class<? extends ISettings>, ISettings> settingsCache = new ConcurrentHashMap<>();

    public static <T extends ISettings> ISettings newSettingsImpl(Context context, Class<T> cls, SettingsImplDeps settingsImplDeps) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // The implementation is found by name: for an interface a.B, the class a.B$$SettingImpl is
        // loaded with B's class loader and must have a public constructor taking SettingsImplDeps.
        ISettings iSettings = (ISettings) Class.forName(cls.getName() + "$$SettingImpl", true, cls.getClassLoader()).getConstructor(SettingsImplDeps.class).newInstance(settingsImplDeps);
        // updateSettings is called with null before the instance is returned, so callers only ever
        // receive an instance that has been through it.
        iSettings.updateSettings(context, null);
        return iSettings;
    }

    public static <T extends ISettings> T loadSettings(Context context, Class<T> cls) {
        ReflectiveOperationException reflectiveOperationException = null;
        SettingsImplFactory settingsImplFactory = SettingsProvider.implFactory;
        try {
            SettingsAnnotation settingsAnnotation = (SettingsAnnotation) cls.getAnnotation(SettingsAnnotation.class);
            // Without SettingsAnnotation no instance is built, and the method ends in the
            // IllegalStateException that has no cause.
            if (settingsAnnotation != null) {
                return (T) newSettingsImpl(context, cls, settingsImplFactory.createDeps(context, settingsAnnotation.supportMultiProcess(), settingsAnnotation.storageKey()));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            reflectiveOperationException = e;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            reflectiveOperationException = e2;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            reflectiveOperationException = e3;
        } catch (InstantiationException e4) {
            e4.printStackTrace();
            reflectiveOperationException = e4;
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
            reflectiveOperationException = e5;
        }
        // Each reflective failure has already been printed, and it is attached as the cause so the
        // root problem stays in the stack trace.
        if (reflectiveOperationException != null) {
            throw new IllegalStateException("获取settings实例失败，检查warning日志确认问题", reflectiveOperationException);
        }
        throw new IllegalStateException("获取settings实例失败，检查warning日志确认问题");
    }

    public <T extends ISettings> T getSettings(Context context, Class<T> cls) {
        T t = (T) this.settingsCache.get(cls);
        if (t == null) {
            Object obj = null;
            // lockMap is guarded by its own monitor, so two threads asking for the same class get
            // the same lock object while different classes can load in parallel.
            synchronized (this.lockMap) {
                if (this.lockMap.containsKey(cls)) {
                    obj = this.lockMap.get(cls);
                }
                if (obj == null) {
                    obj = new Object();
                    this.lockMap.put(cls, obj);
                }
            }
            synchronized (obj) {
                // This second lookup is needed because another thread may have loaded and cached
                // the instance while this one waited for the lock.
                t = (T) this.settingsCache.get(cls);
                if (t == null) {
                    t = (T) loadSettings(context, cls);
                    if (t != null) {
                        this.settingsCache.put(cls, t);
                    }
                }
            }
        } else if (this.lockMap.containsKey(cls)) {
            // the instance is cached, its lock is no longer needed
            this.lockMap.remove(cls);
        }
        return t;
    }
}
