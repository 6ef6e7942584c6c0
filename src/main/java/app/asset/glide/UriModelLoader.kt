/*
 * Bridges GlideAssetEntry to an existing Uri loader. Loads are keyed on the model, Uri resolution
 * is deferred to AssetEntryFetcher, and handles probes the Uri loader.
 */
package app.asset.glide

import android.net.Uri

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class UriModelLoader<Data>(private val uriLoader: ModelLoader<Uri, Data>) :
    ModelLoader<GlideAssetEntry, Data> {

    override fun buildLoadData(
        model: GlideAssetEntry,
        width: Int, height: Int, options: Options,
    ): ModelLoader.LoadData<Data>? = ModelLoader.LoadData(
        ObjectKey(model),
        AssetEntryFetcher(model, width, height, options, uriLoader),
    )

    override fun handles(model: GlideAssetEntry): Boolean {
        // Only the scheme matters for the probe: local entries test content, cloud entries test
        // https, and others test an empty Uri.
        val uri = when {
            model.assetEntry.hasLocal() -> Uri.parse("content://")
            model.assetEntry.hasCloudId() -> Uri.parse("https://")
            else -> Uri.EMPTY
        }
        return uriLoader.handles(uri)
    }
}
