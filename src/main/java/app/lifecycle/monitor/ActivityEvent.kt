package app.lifecycle.monitor

import android.app.Activity

/**
 * One lifecycle step of an activity, as ActivityLifecycleObserver reports it: 1 created,
 * 2 destroyed, 3 started, 5 resumed.
 */
class ActivityEvent(val activity: Activity, val type: Int)
