/*
 * Only keeps a LoginDelegate; the class declares no members.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate

class AccountWrapper(private val accountMgr: LoginDelegate)
