/*
 * Wraps the shared DownloadableModelSupportEffectFetcher kept in field f of f.l: a wrapper builds
 * it from that object's e_3, k, c and i only while the field is still null, so later wrappers
 * reuse the same one, and fetchEffect forwards its arguments unchanged.
 * MovieTemplateRepoImpl.buildConfiguration creates a new wrapper on every call.
 */
package synorio.repo

import com.ss.android.ttve.nativePort.TENativeLibsLoader
import com.ss.android.ugc.effectmanager.DownloadableModelSupportEffectFetcher

import o.t.a.o.a.f
import app.effect.request.EffectProgressRequest
import app.effects.manager.sdk.core.common.task.TaskFuture
import effect.fetch.EffectFetchResult
import effect.fetch.EffectFetcher

// Loads the native libraries before every fetch, then delegates to the shared model-support fetcher.
class FetcherWrapper : EffectFetcher {
    val delegate : EffectFetcher

    init {
        f.b()
        val support = f.l
        if (support.f == null) {
            support.f = DownloadableModelSupportEffectFetcher(support.e_3, support.k, support.c, support.i)
        }
        delegate = support.f
    }

    override fun fetchEffect(arguments: EffectFetchResult): TaskFuture<EffectProgressRequest> {
        TENativeLibsLoader.loadLibrary()
        return delegate.fetchEffect(arguments)
    }
}
