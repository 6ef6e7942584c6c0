/*
 * Handles confirmation of the create-space input dialog. The entered text goes to the fragment's
 * list view model to create a space, and the router then opens that space's detail screen.
 */
package app.checkin.ui

import android.content.DialogInterface
import app.space.router.CheckinRouter

class CreateSpaceConfirmListener(val fragment: SpaceSettingsFragment) :
    Function2<DialogInterface, CharSequence, Unit> {
    override fun invoke(dialog: DialogInterface, content: CharSequence) {
        fragment.listViewModel.createSpace(content.toString()) {
            // A null result means no space came back, so nothing is opened.
            val space = it ?: return@createSpace
            CheckinRouter.router?.openSpaceDetail(SpaceContextWrapper(fragment, space))
        }
    }
}
