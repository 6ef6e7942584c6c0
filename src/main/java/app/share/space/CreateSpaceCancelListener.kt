/*
 * Records an analytics event when the create-space dialog is cancelled from the menu.
 */
package app.share.space

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpaceCancelListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.trackDialog("clickCreateSpace", "cancel", "menu")
    }
}
