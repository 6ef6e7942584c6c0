/*
 * Parses a scanned QR payload as JSON and acts on its code type. Type 0 sends the content as a
 * scan id through the current space's account manager. The response arrives on a subject, and on
 * the main thread it opens the login check screen. Type 1 is handed to the caller's callback.
 */
package app.qrcode

import android.content.Context
import app.di.SpaceComponents
import app.space.SpaceContext
import app.user.profile.remote.ScanQrCodeUseCase
import app.login.model.ScanQrCodeResp
import app.util.JsonUtils
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import app.space.router.SpaceRouter
import cn.lorriren.user.domain.entity.QrCodeData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

object QrCodeHandler {
    @JvmStatic
    fun handleScanResult(context: Context, result: String, callback: ((QrCodeData) -> Unit)?) {
        // A payload that does not parse throws IllegalArgumentException to the caller rather than
        // being ignored.
        val data = JsonUtils.fromJson(
            result,
            QrCodeData::class.java
        ) ?: throw IllegalArgumentException()
        // Code types other than 0 and 1 match no branch and do nothing.
        when (data.codeType) {
            0 -> {
                val scanId = data.content
                val uc = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getScanQrCodeUseCase()
                // The use case delivers its response through this subject
                val single = BehaviorSubject.create<ScanQrCodeResp>()
                uc.accountMgr.scanQrCode(scanId, ScanQrCodeUseCase.Callback(single))
                // Results are observed on the main thread so onScanResponse can open a screen from
                // the given context; errors go only to logScanError.
                single.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resp: ScanQrCodeResp -> onScanResponse(context, resp) })
                    { throwable: Throwable -> logScanError(throwable) }
            }

            1 -> callback?.invoke(data)
        }
    }

    private fun onScanResponse(context: Context, resp: ScanQrCodeResp) {
        Logger2.debug("QrCodePresenter", resp.toString())

        // With no router delegate set, the response is logged and then dropped.
        val delegate = SpaceRouter.delegate ?: return
        delegate.openQrCodeLoginCheck(
            context,
            resp.token,
            resp.csrfToken,
            resp.csrfTs
        )
    }

    private fun logScanError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
