/*
 * Dialog-button handler that records a logout-cancel analytics event and does nothing else.
 */
package app.checkin.ui

import android.content.DialogInterface
import app.analytics.Analytics

internal object CancelLogoutAction : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.log("logout", "cancel")
    }
}
