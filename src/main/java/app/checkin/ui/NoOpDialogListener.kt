/*
 * Shared dialog click callback that ignores both the dialog and button.
 */
package app.checkin.ui

import android.content.DialogInterface

internal object NoOpDialogListener : (DialogInterface, Int) -> Unit {
  override fun invoke(p1: DialogInterface, p2: Int) = Unit
}
