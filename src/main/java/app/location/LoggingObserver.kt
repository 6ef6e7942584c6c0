package app.location

import r.a.o_2
import r.a.u.c

/**
 * Observer that ignores values and completion and only prints errors, so errors end the stream
 * quietly.
 */
class LoggingObserver : o_2<Any> {
    override fun a(d: c) {

    }

    override fun b(o: Any) {

    }

    override fun a(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }
}
