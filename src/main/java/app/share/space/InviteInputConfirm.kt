/*
 * Passes the entered invite code to the host fragment's presenter to join a space, and does
 * nothing while the fragment has no context.
 */
package app.share.space

import android.content.DialogInterface

class InviteInputConfirm(private val host: SpaceListFragment) : (DialogInterface, CharSequence) -> Unit {

    override fun invoke(dialog: DialogInterface, s: CharSequence) {
        host.context?.let {
            host.inviteToSpacePresenter.joinSpaceByInviteCode(it, s.toString())
        }
    }
}
