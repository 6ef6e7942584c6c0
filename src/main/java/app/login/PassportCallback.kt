/*
 * Translates passport outcomes for an account use-case callback. A failure becomes an AppError
 * built from the response's d and f fields; a success reports an empty string.
 */
package app.login

import app.monitor.AppError
import app.user.profile.remote.AccountStringUseCase
import o.g.w.a.e.f.d
import o.g.w.a.e.h.e

class PassportCallback(private val callback: AccountStringUseCase.Callback) : d<e>() {

    override fun a(response: e, i: Int) {
        callback.onError(AppError.fromPassportError(response.d, response.f))
    }

    override fun e(response: e) {
        callback.onSuccess("")
    }
}
