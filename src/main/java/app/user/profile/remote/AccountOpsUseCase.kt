/*
 * Callback is the result sink for AccountApi's changePassword and loginByPassword: onSuccess
 * pushes the Boolean through emitResult into the BehaviorSubject, and onError ends that subject.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import io.reactivex.subjects.BehaviorSubject

class AccountOpsUseCase(private val accountMgr: LoginDelegate) {

    class Callback(val subject: BehaviorSubject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            emitResult(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }

        fun emitResult(result: Boolean) {
            subject.onNext(result)
        }
    }
}
