/*
 * Dialog button handler whose only effect is an analytics event for confirming space creation.
 */
package album.dialog

import android.content.DialogInterface
import app.analytics.Analytics

object CreateSpaceConfirmClick : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        Analytics.onEvent("clickCreateSpace", "confirm", "发布到")
    }
}
