package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import r.a.b0.a

class BindPhoneUseCase(private val accountMgr: LoginDelegate) {

    /**
     * Passes the flag or error from the delegate straight into the subject.
     */
    class Callback(val subject: a<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.b(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.a(error)
        }
    }
}
