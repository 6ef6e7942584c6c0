package app.album.action

import android.content.DialogInterface
import app.analytics.Analytics

/**
 * "Cancel" in the free-space dialog: the action is told no.
 */
class FreeSpaceCancelListener(private val action: (Boolean) -> Unit) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("freeSpacePopup", "cancel")
        action(false)
    }
}
