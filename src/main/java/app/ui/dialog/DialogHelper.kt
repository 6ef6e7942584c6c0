package app.ui.dialog

import android.app.Dialog
import i.y.c0

/**
 * Shows dialogs safely: a dialog whose activity is finishing or destroyed is not shown.
 */
object DialogHelper {
    @JvmStatic
    fun show(dialog: Dialog) {
        c0.a(dialog.context, dialog)
    }
}
