package app.lifecycle.monitor

import android.app.Activity

/**
 * One activity lifecycle step: 1 created, 2 destroyed, 3 started, 5 resumed (the numbers
 * ActivityLifecycleObserver posts).
 */
class ActivityEvent(val activity: Activity, val type: Int) {
    override fun toString(): String = "ActivityEvent(${activity::class.java.simpleName}, $type)"
}
