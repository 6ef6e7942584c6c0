/*
 * Dialog button callback that only logs the confirm choice of the create-space prompt to
 * analytics.
 */
package app.checkin.ui

import android.content.DialogInterface
import app.analytics.Analytics

object LogCreateConfirmListener : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logClickEvent("clickCreateSpace", "confirm", "设置")
    }
}
