package app.album.action

import android.content.DialogInterface

/**
 * "I see" in the nothing-to-free dialog: the action is told no, so nothing is deleted.
 */
class FreeSpaceAckListener(private val action: (Boolean) -> Unit) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        action(false)
    }
}
