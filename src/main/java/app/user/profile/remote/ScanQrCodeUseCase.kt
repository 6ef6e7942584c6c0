/*
 * Callback receives the ScanQrCodeResp from AccountApi.scanQrCode and emits it on the
 * BehaviorSubject. Errors are logged under the BindMobile tag, then end the subject.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import app.login.model.ScanQrCodeResp
import app.util.Logger2
import io.reactivex.subjects.BehaviorSubject

class ScanQrCodeUseCase(val accountMgr: LoginDelegate) {
    class Callback(val subject: BehaviorSubject<ScanQrCodeResp>) : ResultCallback<ScanQrCodeResp>() {
        override fun onSuccess(resp: ScanQrCodeResp) {
            subject.onNext(resp)
        }

        override fun onError(error: Throwable) {
            Logger2.error("BindMobile", error)
            subject.onError(error)
        }
    }
}
