package synorio.repo

import com.ss.android.ttve.nativePort.TENativeLibsLoader
import com.ss.android.ugc.effectmanager.DownloadableModelSupportEffectFetcher

import o.t.a.o.a.f
import app.effect.request.e

// Loads the native libraries before every fetch, then delegates to the shared model-support fetcher.
class FetcherWrapper : o.t.a.o.a.z.a.a {
    val delegate : o.t.a.o.a.z.a.a

    init {
        f.b()
        val support = f.l
        if (support.f == null) {
            support.f = DownloadableModelSupportEffectFetcher(support.e_3, support.k, support.c, support.i)
        }
        delegate = support.f
    }

    override fun fetchEffect(arguments: o.t.a.o.a.z.a.b): o.t.a.o.a.v.q.f<e> {
        TENativeLibsLoader.loadLibrary()
        return delegate.fetchEffect(arguments)
    }
}
