/*
 * Bridges a callback to a coroutine: any success resumes the waiting Continuation with true,
 * whatever the response holds, and failure resumes it with a LoadException.
 */
package synorio.repo

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import app.error.LoadException

internal class BoolCallback(
    private val continuation: Continuation<Boolean>
) : o.t.a.o.a.z.b.h_2 {
    override fun a(response: Any?) {
        continuation.resume(true)
    }

    override fun a(failed: o.t.a.o.a.v.q.c) {
        continuation.resumeWithException(LoadException(failed.a_4, failed.b))
    }
}
