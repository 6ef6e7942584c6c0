/*
 * Callback is the sink for AccountApi.bindMobile. The Boolean goes into the BehaviorSubject, while
 * an error is first logged under the BindMobile tag and then ends the subject.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import app.util.Logger2
import io.reactivex.subjects.BehaviorSubject

class BindMobileUseCase(private val accountMgr: LoginDelegate) {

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
