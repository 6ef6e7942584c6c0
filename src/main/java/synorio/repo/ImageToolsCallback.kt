/*
 * Completes loadEffectPackages: the success result is cast to EffectChannelResponse, its
 * all_category_effects list is logged, and the coroutine resumes with one MVEffectPackage per
 * effect in the same order, each element cast to Effect. A failure is logged and resumes the
 * caller with a LoadException.
 */
package synorio.repo

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse

import common.util.ToastUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import app.error.LoadException
import app.callback.MVEffectPackage

internal class ImageToolsCallback(
    private val continuation: Continuation<List<MVEffectPackage>>,
    private val repo: MovieTemplateRepoImpl
) : o.t.a.o.a.z.b.c {
    override fun a(result: Any?) {
        val response = result as EffectChannelResponse
        val effects = response.all_category_effects
        ToastUtils.log("getImageToolsTemplateList.onSuccess" + ":${effects}")
        continuation.resume(
            effects.map { MVEffectPackage(it as Effect) }
        )
    }

    override fun a(exception: o.t.a.o.a.v.q.c) {
        ToastUtils.log("getImageToolsTemplateList.onFail")
        continuation.resumeWithException(LoadException(exception.a_4, exception.b))
    }
}
