/*
 * Dialog button handler that only reports a cancel event for the new-album prompt; the dialog and
 * button index are ignored.
 */
package app.album.action

import android.content.DialogInterface
import app.space.SpaceContext
import app.space.tracking.SpaceStatTracker

class CancelNewAlbumListener(
        val spaceContext: SpaceContext
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        SpaceStatTracker(spaceContext).report("clickNewAlbum", "cancel")
    }

}
