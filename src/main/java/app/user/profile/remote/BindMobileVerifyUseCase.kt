package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import app.util.Logger2
import r.a.b0.a

class BindMobileVerifyUseCase(private val accountMgr: LoginDelegate) {

    /**
     * Logs errors with the BindMobile tag, then forwards them to the subject.
     */
    class Callback(val subject: a<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.b(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            Logger2.error("BindMobile", error)
            subject.a(error)
        }
    }
}
