/*
 * Overrides and later restores an activity's requested orientation, but only for activities whose
 * manifest entry handles both orientation and screen size changes itself. The list of such
 * activities is read from the package once and cached in the companion, shared by every instance.
 * restoreOrientation runs at most once per instance and restores the orientation captured at
 * construction.
 */
package app.ui.preview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import app.util.AppContextHolder

class OrientationLocker(
    val activity: Activity
) {

    /**
     * Captured at construction, before any change made here.
     */
    private val originalOrientation = activity.requestedOrientation
    private var locked = false

    /**
     * Computed once when the instance is created; the first instance triggers the package scan.
     */
    val isExempt = localIgnoreOrientationChange()
            && ignoredActivities?.contains(activity.localClassName) == true

    private fun localIgnoreOrientationChange(): Boolean {
        if (ignoredActivities == null) {
            val modules = ArrayList<String>()

            activity.packageManager.getPackageInfo(
                activity.packageName, PackageManager.GET_ACTIVITIES
            ).activities?.let { activities ->
                activities.forEach { activity ->
                    activity.configChanges.let { flags ->
                        if ((flags and ActivityInfo.CONFIG_SCREEN_SIZE) == 0) {
                            return@let
                        }
                        if ((flags and ActivityInfo.CONFIG_ORIENTATION) == 0) {
                            return@let
                        }
                        modules.add(activity.name)
                    }
                }
            }

            ignoredActivities = modules.toTypedArray()
        }

        return ignoredActivities != null
    }

    companion object {

        // Activities that handle orientation and screen size changes themselves
        private var ignoredActivities: Array<out String>? = null
    }

    fun lockLandscape() {
        if (!isExempt) {
            return
        }

        // Set only when it differs, which avoids a redundant request.
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
    }

    fun restoreOrientation() {
        if (!isExempt) {
            return
        }

        AppContextHolder.assertMainThread()

        // This flag marks that the restore has already run for this instance.
        if (locked) {
            return
        }

        lockLandscape()

        // A destroyed activity is left untouched.
        if (!activity.isDestroyed && activity.requestedOrientation != originalOrientation) {
            activity.requestedOrientation = originalOrientation
        }

        locked = true
    }
}
