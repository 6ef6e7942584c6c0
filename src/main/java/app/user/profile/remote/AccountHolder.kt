package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ProfileManager
import app.transfer.avatar.AvatarLoader

/**
 * Holds the login delegate: the signed-in user's account and avatar.
 */
class AccountHolder(private val accountMgr: LoginDelegate) {

    /** The account the user's profile is read through. */
    val aPI: LoginDelegate get() = accountMgr

    /** The signed-in user's avatar address, built from the user's id. */
    val avatarUrl: String get() = AvatarLoader.buildAvatarUrl(ProfileManager.currentUser().id)
}
