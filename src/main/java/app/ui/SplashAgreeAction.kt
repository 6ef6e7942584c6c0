/*
 * Dialog click handler that logs the confirm event, saves the privacy guide flag as shown, and
 * lets the splash screen proceed.
 */
package app.ui

import android.content.DialogInterface
import cn.lorriren.lite.ui.SplashActivity
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.prefs.PrefKey

class SplashAgreeAction(private val activity: SplashActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("showInfo", "confirm")
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true)
        SplashActivity.onDelayedProceed(activity)
    }
}
