/*
 * Turns one passport response into a single result on an Rx emitter. When the response's b flag is
 * set and cancel_ticket is non-empty, it emits (key, ticket) and then completes. Every other case
 * emits an error instead.
 */
package app.login

import cn.album.util.monitor.PassportError
import io.reactivex.ObservableEmitter
import o.g.w.a.e.e.a
import o.g.w.a.e.h.c

/**
 * Emits the cancel ticket paired with [key], or the error, to [callback].
 */
class CancelTicketCallback(private val callback: ObservableEmitter<Pair<String, String>>, val key: String) : a<c>() {

    override fun a(response: c) {
        val data = response.n
        if (response.b) {
            val cancelTicket = data.optString("cancel_ticket")
            // optString returns an empty string for a missing key, so a missing ticket and an
            // empty one both end in IllegalArgumentException.
            if (cancelTicket.isNotEmpty()) {
                callback.onNext(Pair(key, cancelTicket))
                callback.onComplete()
            } else {
                val noTicket = IllegalArgumentException("response.data.cancel_ticket is empty!")
                callback.onError(noTicket)
            }
        } else {
            // The response's d and f fields are turned into a PassportError, and that error is
            // emitted.
            callback.onError(PassportError.fromPassportError(response.d, response.f))
        }
    }
}
