/*
 * Passes the typed name to the view model's createSpace, along with a callback that opens the new
 * space.
 */
package app.dialog

import android.content.DialogInterface

class SpaceNameInputListener(private val d : SpaceListFragment) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, s: CharSequence) {
        d.mViewModel.createSpace(s.toString(), SpaceContextCallback(d))
    }
}
