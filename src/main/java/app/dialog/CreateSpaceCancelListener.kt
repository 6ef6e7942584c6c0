/*
 * Records a cancel analytics event when the create-space dialog's negative button is clicked.
 */
package app.dialog

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpaceCancelListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.createSpaceEvent("clickCreateSpace", "cancel", "共享剩余空间")
    }
}
