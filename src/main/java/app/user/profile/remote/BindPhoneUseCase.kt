/*
 * Callback receives the result of AccountApi's callback-taking requestSmsCode overload, emitting
 * the Boolean into the BehaviorSubject and ending it on error without logging.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import io.reactivex.subjects.BehaviorSubject

class BindPhoneUseCase(private val accountMgr: LoginDelegate) {

    class Callback(val subject: BehaviorSubject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.onNext(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }
}
