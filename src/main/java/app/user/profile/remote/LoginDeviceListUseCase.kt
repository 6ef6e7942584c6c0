/*
 * Fetches the login device list through the delegate's getDeviceList and exposes it as an
 * Observable. Callback feeds a BehaviorSubject, so a result that arrives before subscription is
 * still seen.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.LoginDevice
import app.login.model.ResultCallback
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class LoginDeviceListUseCase(private val accountMgr: LoginDelegate) {

    fun listLoginDevices(): Observable<List<LoginDevice>> {
        val subject = BehaviorSubject.create<List<LoginDevice>>()
        val callback = Callback(subject)
        val delegate = accountMgr.delegate
        delegate?.getDeviceList(callback)
        return subject
    }

    class Callback(val subject: BehaviorSubject<List<LoginDevice>>) : ResultCallback<List<LoginDevice>>() {
        override fun onSuccess(moreInfoRequired: List<LoginDevice>) {
            // toList emits a copy, so later changes to the delegate's list don't alter what
            // subscribers received.
            subject.onNext(moreInfoRequired.toList())
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }
}
