/*
 * Dialog button listener whose invoke does nothing on any click.
 */
package album.dialog

import android.content.DialogInterface

internal object ConfirmNoOpListener : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
