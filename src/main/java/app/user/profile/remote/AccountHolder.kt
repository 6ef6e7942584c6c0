package app.user.profile.remote

import app.login.model.LoginDelegate

/**
 * Holds the login delegate only; it declares no members.
 */
class AccountHolder(private val accountMgr: LoginDelegate)
