/*
 * Logs an analytics event when the create-space dialog's confirm button is clicked from the guide.
 */
package app.share.space

import android.content.DialogInterface
import app.analytics.Analytics

class CreateSpaceConfirmClick : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("clickCreateSpace", "confirm", "guide")
    }
}
