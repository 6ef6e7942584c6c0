/*
 * Callback receives the result of AccountApi.bindMobileVerify. It emits the Boolean to the
 * BehaviorSubject, and it logs an error under the same BindMobile tag as BindMobileUseCase before
 * ending the subject.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import app.util.Logger2
import io.reactivex.subjects.BehaviorSubject

class BindMobileVerifyUseCase(private val accountMgr: LoginDelegate) {

    class Callback(val subject: BehaviorSubject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.onNext(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            Logger2.error("BindMobile", error)
            subject.onError(error)
        }
    }
}
