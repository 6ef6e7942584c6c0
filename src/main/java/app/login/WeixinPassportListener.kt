/*
 * Relays the login result to the parent's handler. A failure becomes a PassportError built from
 * the error code and the response's f field; a success calls onSuccess.
 */
package app.login

import cn.album.util.monitor.PassportError
import o.g.w.a.b
import o.g.w.a.e.e.e

class WeixinPassportListener(val parent: WeixinAuthCallback) : b<e>() {

    override fun a(response: e, error: Int) {
        parent.handler.onError(PassportError.fromPassportError(error, response.f))
    }

    override fun e(response: e) {
        parent.handler.onSuccess()
    }
}
