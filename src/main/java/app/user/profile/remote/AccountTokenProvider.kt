package app.user.profile.remote

import app.login.model.LoginDelegate

class AccountTokenProvider(private val accountMgr: LoginDelegate) {

    /** The account whose session this provider reads. */
    val accountApi: LoginDelegate get() = accountMgr

    /**
     * Yields an empty string, never null, when no delegate is set or it has no token.
     */
    fun getSessionToken(): String {
        return accountMgr.delegate?.getAccessToken().orEmpty()
    }
}
