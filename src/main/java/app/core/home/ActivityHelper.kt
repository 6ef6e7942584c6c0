package app.core.home

import app.util.Logger2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The main screen's start state: the step it has reached, and the start sequence parked until a
 * page it opened (login, invite, mobile binding...) returns its result.
 */
class ActivityHelper {
    @JvmField
    var step: String = ""

    @JvmField
    var loginContinuation: Continuation<Unit>? = null

    fun logStep(step: String) {
        this.step = step
        Logger2.debug("MainActivityInit", "state:$step")
    }

    /** Lets the parked start sequence go on; a result with nothing waiting is dropped. */
    fun onResultReceived() {
        val continuation = loginContinuation ?: return
        loginContinuation = null
        continuation.resume(Unit)
    }
}
