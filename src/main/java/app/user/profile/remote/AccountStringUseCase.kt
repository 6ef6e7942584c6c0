package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import r.a.b0.a

class AccountStringUseCase(private val accountMgr: LoginDelegate) {

    /**
     * Callback and CallbackB are identical; each is bound to a different AccountApi method.
     */
    class Callback(val subject: a<String>) : ResultCallback<String>() {
        override fun onSuccess(result: String) {
            subject.b(result)
        }

        override fun onError(error: Throwable) {
            subject.a(error)
        }
    }

    class CallbackB(val subject: a<String>) : ResultCallback<String>() {
        override fun onSuccess(result: String) {
            subject.b(result)
        }

        override fun onError(error: Throwable) {
            subject.a(error)
        }
    }
}
