/*
 * Completes loadTemplates: the success result is cast to EffectChannelResponse, its
 * all_category_effects are logged and turned into SynoRioTemplate items through the repository's
 * toTemplateList, and failure throws LoadException in the caller.
 */
package synorio.repo

import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse

import common.util.ToastUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import app.error.LoadException
import app.callback.SynoRioTemplate

internal class TemplatesCallback(
    private val continuation: Continuation<List<SynoRioTemplate>>,
    private val repo: MovieTemplateRepoImpl,
) : o.t.a.o.a.z.b.c {
    override fun a(result: Any?) {
        val response = result as EffectChannelResponse
        val allCategoryEffects = response.all_category_effects
        ToastUtils.log("getAllTemplates.onSuccess" + ":${allCategoryEffects}")
        continuation.resume(repo.toTemplateList(allCategoryEffects))
    }

    override fun a(failed: o.t.a.o.a.v.q.c) {
        continuation.resumeWithException(LoadException(failed.a_4, failed.b))
    }

}
