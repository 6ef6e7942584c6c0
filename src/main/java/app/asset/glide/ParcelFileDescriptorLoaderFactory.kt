/*
 * Same wiring as the InputStream factory, but for ParcelFileDescriptor output. The registered
 * Uri-to-ParcelFileDescriptor loader is wrapped in UriModelLoader, so an asset entry can be opened
 * as a file descriptor.
 */
package app.asset.glide

import android.net.Uri
import android.os.ParcelFileDescriptor

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class ParcelFileDescriptorLoaderFactory : ModelLoaderFactory<GlideAssetEntry, ParcelFileDescriptor> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideAssetEntry, ParcelFileDescriptor> {
        val uriLoader = multiFactory.build(Uri::class.java, ParcelFileDescriptor::class.java)
        return UriModelLoader(uriLoader)
    }

    override fun teardown() {}
}
