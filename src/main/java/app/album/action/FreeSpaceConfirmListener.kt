package app.album.action

import android.content.DialogInterface
import app.analytics.Analytics

/**
 * "Free space" in the free-space dialog: hands the confirmation to the action.
 */
class FreeSpaceConfirmListener(private val action: (Boolean) -> Unit) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("freeSpacePopup", "confirm")
        action(true)
    }
}
