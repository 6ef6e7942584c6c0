/*
 * Records an analytics event when the create-space dialog is confirmed from the menu.
 */
package app.share.space

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpaceConfirmListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.trackDialog("clickCreateSpace", "confirm", "menu")
    }
}
