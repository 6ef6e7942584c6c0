/*
 * Logs an analytics event when the invite-code dialog's confirm button is clicked from the guide.
 */
package app.share.space

import android.content.DialogInterface
import app.analytics.Analytics

class InviteCodeConfirmClick : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.logEvent("clickEnterInviteCode", "confirm", "guide")
    }
}
