/*
 * Handles the accept button of the privacy notice: logs a confirm event, stores the guide-shown
 * flag as true in the config cache, then runs onConfirm.
 */
package app.ui.privacy

import android.content.DialogInterface
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.prefs.PrefKey

class PrivacyConfirmListener(private val onConfirm: () -> Unit) : (DialogInterface, Int) -> Unit {
  override fun invoke(dialog: DialogInterface, which: Int) {
    Analytics.track("showInfo", "confirm")
    AppPrefs.getInstance().configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true)
    onConfirm.invoke()
  }
}
