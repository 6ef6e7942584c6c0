package app.dialog

import android.content.DialogInterface

/**
 * Dialog click callback that does nothing.
 */
object DialogCallback : (DialogInterface, Int) -> Unit {
    /**
     * Both arguments are ignored, so passing this as a button listener only lets the dialog
     * dismiss itself.
     */
    override fun invoke(dialogInterface: DialogInterface, i: Int) {
    }
}
