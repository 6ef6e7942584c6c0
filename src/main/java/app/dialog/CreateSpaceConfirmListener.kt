/*
 * Records a confirm analytics event for the create-space dialog's positive button; the space
 * itself is created by the input listener.
 */
package app.dialog

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpaceConfirmListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.createSpaceEvent("clickCreateSpace", "confirm", "共享剩余空间")
    }
}
