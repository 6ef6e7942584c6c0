package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

/**
 * Sends a device id to the delegate's checkDevice and exposes its Boolean answer as an Observable,
 * through Callback and a BehaviorSubject.
 */
class DeviceCheckUseCase(private val accountMgr: LoginDelegate) {

    fun checkDevice(deviceId: String): Observable<Boolean> {
        val subject = BehaviorSubject.create<Boolean>()
        val callback = Callback(subject)
        val delegate = accountMgr.delegate
        // The call starts before anyone subscribes. The BehaviorSubject replays the answer to
        // later subscribers, and with no delegate the stream never emits.
        delegate?.checkDevice(deviceId, callback)
        return subject
    }

    class Callback(val subject: BehaviorSubject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.onNext(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }
}
