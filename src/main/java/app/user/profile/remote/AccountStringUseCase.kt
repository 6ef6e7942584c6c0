package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import io.reactivex.subjects.BehaviorSubject

class AccountStringUseCase(private val accountMgr: LoginDelegate) {

    /** The account API the profile changes go through. */
    val aPI: LoginDelegate get() = accountMgr

    /**
     * Callback and CallbackB are identical; each is bound to different AccountApi methods.
     */
    class Callback(val subject: BehaviorSubject<String>) : ResultCallback<String>() {
        override fun onSuccess(result: String) {
            subject.onNext(result)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }

    class CallbackB(val subject: BehaviorSubject<String>) : ResultCallback<String>() {
        override fun onSuccess(result: String) {
            subject.onNext(result)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }
}
