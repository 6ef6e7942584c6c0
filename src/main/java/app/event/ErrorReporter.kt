/*
 * Routes error reports through a PublishSubject whose single subscriber, set up at init, logs each
 * event's string form through ClientException and then discards it. Each report overload builds a
 * RxInterceptEvent and posts it, and onNext runs on the caller's thread.
 */
package app.event

import n.b.z.monitor.ClientException
import app.util.trace.StackTraceFormatter
import io.reactivex.subjects.PublishSubject

object ErrorReporter {

    init {
        ClientException.log("test")
    }

    private val bus: PublishSubject<RxInterceptEvent> = PublishSubject.create<RxInterceptEvent>()

    /**
     * Initializers run in declaration order, so bus already exists when this block subscribes to
     * it.
     */
    init {
        bus.doOnNext(this::logEvent).subscribe(this::ignoreEvent, this::logInterceptError)
    }

    private fun logEvent(event: RxInterceptEvent) {
        ClientException.log(event.toString())
    }

    fun post(event: RxInterceptEvent) {
        bus.onNext(event)
    }

    private fun logInterceptError(e: Throwable) {
        ClientException.log("Parent RxInterceptEventBus intercepted")
    }

    @JvmStatic
    fun report(module: String, clazzName: String, detailMsg: String) {
        post(RxInterceptEvent(module, clazzName, detailMsg))
    }

    /** Reports a message that names no module or class. */
    @JvmStatic
    fun report(detailMsg: String?) {
        // A null message becomes empty, so the logged text starts with "-: ".
        report("", "", detailMsg ?: "")
    }

    @JvmStatic
    fun report(prefix: String, module: String, clazzName: String, e: Throwable) {
        // The text is the prefix, then the message and at most 30 levels of stack trace, formatted
        // with pruneLibStack on.
        report(module, clazzName, prefix + e.formatCause(30, true))
    }

    fun Throwable.formatCause(maxLevel: Int, pruneLibStack: Boolean): String {
        return "Cause by ${message}, ${StackTraceFormatter.format(stackTrace, maxLevel, pruneLibStack)}"
    }

    private fun ignoreEvent(event: RxInterceptEvent) {
    }
}
