/*
 * Lets Glide load a GlideAssetEntry as an InputStream. It asks the multi-factory for the
 * registered Uri-to-InputStream loader and wraps it in UriModelLoader. teardown has nothing to
 * release.
 */
package app.asset.glide

import android.net.Uri

import java.io.InputStream

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class InputStreamLoaderFactory : ModelLoaderFactory<GlideAssetEntry, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideAssetEntry, InputStream> {
        val uriLoader = multiFactory.build(Uri::class.java, InputStream::class.java)
        return UriModelLoader(uriLoader)
    }
    override fun teardown() {}
}
