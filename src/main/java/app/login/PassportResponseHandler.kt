/*
 * Relays a response outcome to owner.handler: e reports success, and a wraps the error code and
 * response.f into a PassportError for onError.
 */
package app.login

import cn.album.util.monitor.PassportError
import o.g.w.a.b
import o.g.w.a.e.e.e

class PassportResponseHandler(val owner: QzoneAuthCallback) : b<e>() {
    override fun e(response: e) {
        // 登录成功
        owner.handler.onSuccess()
    }

    override fun a(response: e, error: Int) {
        // 登录失败
        val errorMsg = response.f
        owner.handler.onError(PassportError.fromPassportError(error, errorMsg))
    }
}
