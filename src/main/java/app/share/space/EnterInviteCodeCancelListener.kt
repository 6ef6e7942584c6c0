/*
 * Records an analytics event when the enter-invite-code dialog is cancelled from the menu.
 */
package app.share.space

import android.content.DialogInterface
import app.analytics.Analytics

object EnterInviteCodeCancelListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.trackDialog("clickEnterInviteCode", "cancel", "menu")
    }
}
