package app.ui.dialog

import android.app.Dialog
import app.util.CommonHelpers

/**
 * Shows dialogs safely: a dialog whose activity is finishing or destroyed is not shown.
 */
object DialogHelper {
    @JvmStatic
    fun show(dialog: Dialog) {
        CommonHelpers.showDialogUnlessFinishing(dialog.context, dialog)
    }
}
