/*
 * Completes fetchEffectPackage: a non-null Effect result resumes with an MVEffectPackage wrapping
 * it, while a null result throws in the caller. The single-argument a(Effect?) only logs the start
 * for effectId. Failure is logged and resumes with a plain Exception built from e.b, not a
 * LoadException.
 */
package synorio.repo

import com.ss.android.ugc.effectmanager.effect.model.Effect

import common.util.ToastUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import app.callback.MVEffectPackage

internal class TemplatePackageCallback(
    private val continuation: Continuation<MVEffectPackage>,
    private val repo: MovieTemplateRepoImpl,
    private val effectId: String
) : o.t.a.o.a.z.b.f {
    override fun a(result: Any?) {
        val effect = result as Effect?
        ToastUtils.log("getTemplatePackage.onSuccess" + ":$effect")
        if (effect == null) continuation.resumeWithException(Exception("effect == null"))
        else {
            val mvEffectPackage = MVEffectPackage(effect)
            continuation.resume(mvEffectPackage)
        }
    }

    override fun a(effect: Effect?) {
        ToastUtils.log("getTemplatePackage.onStart" + ".effect:$effectId")
    }

    override fun a(effect: Effect?, e: o.t.a.o.a.v.q.c) {
        ToastUtils.logError("getTemplatePackage.onFail" + ":$e")
        continuation.resumeWithException(Exception(e.b))
    }
}
