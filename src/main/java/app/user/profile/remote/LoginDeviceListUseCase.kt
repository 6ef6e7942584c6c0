package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.LoginDevice
import app.login.model.ResultCallback
import r.a.b0.a
import r.a.j_2

class LoginDeviceListUseCase(private val accountMgr: LoginDelegate) {

    /**
     * With no delegate set, nothing is emitted; otherwise the delegate fills the list.
     */
    fun listLoginDevices(): j_2<List<LoginDevice>> {
        val subject = a<List<LoginDevice>>()
        val callback = Callback(subject)
        val delegate = accountMgr.delegate
        delegate?.getDeviceList(callback)
        return subject
    }

    class Callback(val subject: a<List<LoginDevice>>) : ResultCallback<List<LoginDevice>>() {
        override fun onSuccess(moreInfoRequired: List<LoginDevice>) {
            // Copies the list so later changes by the delegate do not reach subscribers.
            subject.b(moreInfoRequired.toList())
        }

        override fun onError(error: Throwable) {
            subject.a(error)
        }
    }
}
