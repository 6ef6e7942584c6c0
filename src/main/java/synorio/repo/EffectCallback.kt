/*
 * Resumes a waiting coroutine with a SynoRioTemplate built from the success result, cast to Effect
 * and keyed by its id; the single-argument a(Effect?) overload does nothing, and failure throws
 * LoadException in the caller.
 */
package synorio.repo

import com.ss.android.ugc.effectmanager.effect.model.Effect

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import app.error.LoadException
import app.callback.SynoRioTemplate

internal class EffectCallback(
    private val continuation: Continuation<SynoRioTemplate>,
) : o.t.a.o.a.z.b.f {
    override fun a(result: Any?) {
        val effect = result as Effect
        continuation.resume(SynoRioTemplate(effect.id, effect))
    }

    override fun a(effect: Effect?) {
        // ignore
    }

    override fun a(effect: Effect?, failed: o.t.a.o.a.v.q.c) {
        continuation.resumeWithException(LoadException(failed.a_4, failed.b))
    }
}
