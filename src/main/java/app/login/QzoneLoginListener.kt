/*
 * Relays the bind call's outcome to the parent's handler. Success calls onSuccess. Both failure
 * overrides wrap a message in PassportError.unknown: the error tip, or the response's k field.
 */
package app.login

import cn.album.util.monitor.PassportError
import o.g.w.a.e.e.e
import o.t.a.f.h_2

class QzoneLoginListener(val parent: QzoneAuthCallback) : h_2() {
    override fun a(response: e?, errorTip: String?, state: String?, transferInfo: String?) {
        parent.handler.onError(PassportError.unknown(errorTip))
    }

    override fun b(response: e?) {
        parent.handler.onSuccess()
    }

    override fun a(response: e) {
        parent.handler.onError(PassportError.unknown(response.k))
    }

}
