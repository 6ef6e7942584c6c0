/*
 * Cancel-button handler for the create-space dialog that only records a cancel analytics event.
 */
package album.dialog

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpaceCancelClick : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.trackEvent("clickCreateSpace", "cancel", "发布到")
    }
}
