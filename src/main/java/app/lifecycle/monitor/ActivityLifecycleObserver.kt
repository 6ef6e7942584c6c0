/*
 * Counts created, started and resumed activities in ActivityTracker's shared fields and turns
 * count transitions into app-wide events: the first created activity emits APP_UI_EVENT_OPEN, the
 * last destroyed emits APP_UI_EVENT_EXIT, and the started count reaching 1 or 0 emits FG or BG.
 * Each callback also posts a per-activity event with its own integer code, and created activities
 * stay in the tracker's set until destroyed. The callbacks run only once registered with the
 * Application.
 */
package app.lifecycle.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.Logger2
import java.lang.ref.WeakReference

class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The increment comes before the check, so only the 0 to 1 step emits OPEN; a second
        // activity makes the count 2 and emits nothing.
        ActivityTracker.activityCount++
        if (ActivityTracker.activityCount == 1) {
            ActivityTracker.appEvents.onNext(AppEvent.APP_UI_EVENT_OPEN)
        }
        Logger2.debug(TAG, "enter activity ${activity::class.java.simpleName}")
        ActivityTracker.activityEvents.onNext(ActivityEvent(activity, 1))
        // Locked because the tracker's finish helpers iterate this set under the same monitor.
        synchronized(ActivityTracker.activityMap) {
            ActivityTracker.activityMap.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger2.debug(TAG, "leave activity ${activity::class.java.simpleName}")
        ActivityTracker.activityCount--
        if (ActivityTracker.activityCount == 0) {
            ActivityTracker.appEvents.onNext(AppEvent.APP_UI_EVENT_EXIT)
        }
        // EXIT fires before clamping, so a stray destroy at count 0 goes to -1, emits nothing, and
        // is reset to 0.
        if (ActivityTracker.activityCount < 0) {
            ActivityTracker.activityCount = 0
        }
        ActivityTracker.activityEvents.onNext(ActivityEvent(activity, 2))
        synchronized(ActivityTracker.activityMap) {
            ActivityTracker.activityMap.remove(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        ActivityTracker.resumedCount--
        if (ActivityTracker.resumedCount < 0) {
            ActivityTracker.resumedCount = 0
        }
        // Cleared only if this is the activity last resumed, so a late pause cannot wipe a newer
        // one.
        if (ActivityTracker.resumedActivity?.get() == activity) {
            ActivityTracker.resumedActivity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Set before emitting, so a FG_RESUME subscriber calling getCurrentActivity already sees
        // this activity.
        ActivityTracker.resumedActivity = WeakReference(activity)
        ActivityTracker.resumedCount++
        if (ActivityTracker.resumedCount == 1) {
            ActivityTracker.appEvents.onNext(AppEvent.APP_UI_EVENT_FG_RESUME)
        }
        ActivityTracker.activityEvents.onNext(ActivityEvent(activity, 5))
    }

    override fun onActivityStarted(activity: Activity) {
        ActivityTracker.startedCount++
        if (ActivityTracker.startedCount == 1) {
            ActivityTracker.appEvents.onNext(AppEvent.APP_UI_EVENT_FG)
        }
        ActivityTracker.activityEvents.onNext(ActivityEvent(activity, 3))
    }

    override fun onActivityStopped(activity: Activity) {
        ActivityTracker.startedCount--
        if (ActivityTracker.startedCount == 0) {
            ActivityTracker.appEvents.onNext(AppEvent.APP_UI_EVENT_BG)
        }
        if (ActivityTracker.startedCount < 0) {
            ActivityTracker.startedCount = 0
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    companion object {
        private const val TAG = "ActivityMonitor"
    }
}
