/*
 * Logs an analytics event when the create-space dialog is cancelled from the guide.
 */
package app.share.space

import android.content.DialogInterface
import app.analytics.Analytics

class CreateSpaceCancelClick : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("clickCreateSpace", "cancel", "guide")
    }
}
