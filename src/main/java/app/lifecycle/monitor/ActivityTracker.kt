/*
 * Holds the shared lifecycle state that ActivityLifecycleObserver writes: counters, the last
 * resumed activity, a weakly held set of live activities, and two event subjects. The finish
 * helpers iterate the set under its own lock, the same one the observer takes to add or remove.
 */
package app.lifecycle.monitor

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import io.reactivex.subjects.PublishSubject

object ActivityTracker {
    @JvmStatic
    fun finishActivities(klass: Class<*>) {
        synchronized(activityMap) {
            for (activity in activityMap) {
                if (klass.isInstance(activity)) {
                    activity.finish()
                }
            }
        }
    }

    @JvmStatic
    fun getCurrentActivity(): Activity? {
        return resumedActivity?.get()
    }

    @JvmStatic
    fun finishAllActivities() {
        synchronized(activityMap) {
            for (activity in activityMap) {
                activity.finish()
            }
        }
    }

    @Volatile
    @JvmField
    var activityCount = 0

    @Volatile
    @JvmField
    var startedCount = 0

    @Volatile
    @JvmField
    var resumedCount = 0

    @JvmField
    var resumedActivity: WeakReference<Activity>? = null

    /**
     * A PublishSubject replays nothing, so late subscribers miss earlier events.
     */
    @JvmField
    val appEvents: PublishSubject<AppEvent> = PublishSubject.create()

    @JvmField
    val activityEvents: PublishSubject<ActivityEvent> = PublishSubject.create()

    /**
     * WeakHashMap-backed, so collected activities drop out even without a destroy callback.
     */
    @JvmField
    val activityMap: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())
}
