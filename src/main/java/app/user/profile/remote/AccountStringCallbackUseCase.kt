/*
 * Callback receives the result of AccountApi.sendVerifyCode, forwarding the String to the
 * BehaviorSubject, which keeps it for late subscribers, and ending the subject on error.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import io.reactivex.subjects.BehaviorSubject

class AccountStringCallbackUseCase(private val accountMgr: LoginDelegate) {

    class Callback(val subject: BehaviorSubject<String>) : ResultCallback<String>() {
        override fun onSuccess(result: String) {
            subject.onNext(result)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }
}
