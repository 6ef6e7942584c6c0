/*
 * Joins a space with the typed invite code, and does nothing if the fragment no longer has a
 * context.
 */
package app.share.space

import android.content.DialogInterface

class InviteToSpaceInputHandler(private val fragment: SpaceListFragment2) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, input: CharSequence) {
        // A null context means the fragment is detached, so the join is skipped.
        val context = fragment.context ?: return
        fragment.inviteToSpacePresenter.joinSpaceByInviteCode(context, input.toString())
    }
}
