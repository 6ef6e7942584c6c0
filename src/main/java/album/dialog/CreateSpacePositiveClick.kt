/*
 * Confirm-button handler for the create-space dialog; it only logs a confirm analytics event and
 * creates nothing.
 */
package album.dialog

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpacePositiveClick : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.trackEvent("clickCreateSpace", "confirm", "发布到")
    }
}
