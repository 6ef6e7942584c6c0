/*
 * Logs an analytics event when the invite-code dialog is cancelled from the guide.
 */
package app.share.space

import android.content.DialogInterface
import app.analytics.Analytics

class InviteCodeCancelClick : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("clickEnterInviteCode", "cancel", "guide")
    }
}
