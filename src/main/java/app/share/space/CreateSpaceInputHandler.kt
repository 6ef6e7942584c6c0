/*
 * Passes the typed name to the fragment's view model to create a space, then opens it once it is
 * created.
 */
package app.share.space

import android.content.DialogInterface

class CreateSpaceInputHandler(private val fragment: SpaceListFragment2) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, input: CharSequence) {
        fragment.listViewModel.createSpace(input.toString(), SpaceCreatedCallback(fragment))
    }
}
