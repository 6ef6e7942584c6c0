/*
 * Dialog button callback that does nothing, whichever button is pressed.
 */
package app.ui.preview

import android.content.DialogInterface

object NoOpDialogClickListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {}
}
