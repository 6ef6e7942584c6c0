/*
 * Dialog button handler whose only effect is an analytics event for cancelling space creation.
 */
package album.dialog

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpaceCancelClick2 : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        Analytics.onEvent("clickCreateSpace", "cancel", "发布到")
    }
}
