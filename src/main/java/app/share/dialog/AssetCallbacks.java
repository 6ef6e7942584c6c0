/*
 * Keeps one shared map from caller-chosen keys to AssetCallback objects, so a callback stored
 * under a key can be fetched elsewhere. put stores an entry and remove drops one, and each logs
 * the new map size. bindActivity ties a key to an activity by registering an application lifecycle
 * listener. When that exact activity is destroyed, the listener removes the key and unregisters
 * itself. getInstance creates the shared instance on first use.
 */
package app.share.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.space.router.SpaceContextHolder;
import app.util.Logger2;

public class AssetCallbacks {
    public static AssetCallbacks instance;
    /**
     * ConcurrentHashMap lets put, remove and the destroy callback work on the map without outside
     * locking; equal keys replace each other.
     */
    public Map<Object, AssetCallback> pending = new ConcurrentHashMap();

    /**
     * Generic over Data: getAssets returns a value of it, onResult takes one, and onAssetsChanged
     * takes one together with a SpaceContextHolder.
     */
    public interface AssetCallback<Data> {
        Data getAssets();

        void onResult(Data data);

        void onAssetsChanged(SpaceContextHolder spaceContextHolder, Data data);
    }

    /**
     * The first caller takes the class lock and builds the instance; every later call returns that
     * same object.
     */
    public static AssetCallbacks getInstance() {
        if (instance == null) {
            synchronized (AssetCallbacks.class) {
                if (instance == null) {
                    instance = new AssetCallbacks();
                }
            }
        }
        return instance;
    }

    /**
     * Throws NullPointerException when activity is null or has no application. Binding the same
     * key twice registers two listeners. The activity is matched by identity, so a different
     * instance of the same activity class does not trigger removal.
     */
    public AssetCallback bindActivity(final Object obj, final Activity activity) {
        if (activity == null) {
            throw new NullPointerException("lifecycleActivity cannot be null");
        }
        final Application application = activity.getApplication();
        if (application != null) {
            // The one-element array gives the anonymous listener a handle to itself, which its
            // destroy callback passes to unregister.
            final Application.ActivityLifecycleCallbacks[] activityLifecycleCallbacksArr = new Application.ActivityLifecycleCallbacks[1];
            activityLifecycleCallbacksArr[0] = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyedActivity) {
                    // Drop the pending entry and stop listening once the bound activity is gone
                    if (destroyedActivity == activity) {
                        AssetCallbacks.this.remove(obj);
                        Application.ActivityLifecycleCallbacks[] callbacks = activityLifecycleCallbacksArr;
                        if (callbacks != null && callbacks.length > 0) {
                            application.unregisterActivityLifecycleCallbacks(callbacks[0]);
                        }
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }
            };
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacksArr[0]);
            // Returns the entry stored for obj right now, or null if none was put; either way the
            // listener stays registered until the activity is destroyed.
            return this.pending.get(obj);
        }
        throw new NullPointerException("lifecycleActivity has null application");
    }

    /**
     * Returns the removed callback, or null when obj had no entry; the size is logged after the
     * removal.
     */
    public AssetCallback remove(Object obj) {
        AssetCallback assetCallback = this.pending.remove(obj);
        StringBuilder sb = new StringBuilder();
        sb.append("remove() `map.size = ");
        sb.append(this.pending.size());
        Logger2.debug("BigCollectionTransferHelper", sb.toString());
        return assetCallback;
    }

    /**
     * Replaces any entry already stored under obj; the entry leaves only through remove or the
     * destruction of a bound activity.
     */
    public void put(Object obj, AssetCallback assetCallback) {
        this.pending.put(obj, assetCallback);
        Logger2.debug("BigCollectionTransferHelper", "put() map.size = " + this.pending.size());
    }
}
