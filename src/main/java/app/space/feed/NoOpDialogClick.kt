/*
 * A dialog click handler that ignores its dialog and button.
 */
package app.space.feed

import android.content.DialogInterface

internal object NoOpDialogClick : (DialogInterface, Int) -> Unit {
    override fun invoke(
        dialog: DialogInterface,
        which: Int,
    ) = Unit
}
