/*
 * Dialog button handler that records the hidden tip as already shown in the session cache, then
 * runs the wrapped action.
 */
package app.album.action

import android.content.DialogInterface
import app.prefs.AppPrefs
import app.prefs.PrefKey
import io.reactivex.functions.Action

class HiddenTipConfirmListener(
        val action: Action
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        AppPrefs.getInstance().sessionCache.putBoolean(PrefKey.IS_FIRST_SHOW_HIDDEN_TIP, false)
        this.action.run()
    }

}
