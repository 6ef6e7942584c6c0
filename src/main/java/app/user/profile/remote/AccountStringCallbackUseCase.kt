package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import r.a.b0.a

class AccountStringCallbackUseCase(private val accountMgr: LoginDelegate) {

    /**
     * Delivers the result string from sendVerifyCode, or its error, into the subject.
     */
    class Callback(val subject: a<String>) : ResultCallback<String>() {
        override fun onSuccess(result: String) {
            subject.b(result)
        }

        override fun onError(error: Throwable) {
            subject.a(error)
        }
    }
}
