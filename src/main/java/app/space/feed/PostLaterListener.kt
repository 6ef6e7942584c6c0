package app.space.feed

import android.content.DialogInterface

/** "稍后发布" in the mobile-data dialog: closes the dialog and keeps the draft on the page. */
object PostLaterListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
