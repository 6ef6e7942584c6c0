package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import r.a.b0.a
import r.a.j_2

class DeviceCheckUseCase(private val accountMgr: LoginDelegate) {

    /**
     * With no delegate set, the returned stream never emits a value or an error.
     */
    fun checkDevice(deviceId: String): j_2<Boolean> {
        val subject = a<Boolean>()
        val callback = Callback(subject)
        val delegate = accountMgr.delegate
        delegate?.checkDevice(deviceId, callback)
        return subject
    }

    class Callback(val subject: a<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.b(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.a(error)
        }
    }
}
