/*
 * Creates a space named by the entered text, then opens it via SpaceCreatedAction.
 */
package app.share.space

import android.content.DialogInterface

class SpaceNameInputCallback(private val fragment: SpaceListFragment) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, s: CharSequence) {
        fragment.spaceListVm.createSpace(s.toString(), SpaceCreatedAction(fragment))
    }
}
