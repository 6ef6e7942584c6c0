/*
 * Resolves a GlideAssetEntry to a thumbnail Uri and hands every DataFetcher call to the fetcher
 * that the wrapped Uri loader builds for that Uri. The first call to getDataClass, getDataSource
 * or loadData does the resolution. cancel and cleanup reach the delegate only once it exists.
 */
package app.asset.glide

import android.net.Uri

import cn.lorriren.domain.core.entity.AssetEntryPresenter

import app.util.Logger2

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader

class AssetEntryFetcher<Data>(
    private val model: GlideAssetEntry,
    private val width: Int, private val height: Int, private val options: Options,
    private val uriLoader: ModelLoader<Uri, Data>,
) : DataFetcher<Data> {
    /**
     * Guards loadFetcher. Once it is non-null, later calls reuse the same delegate instead of
     * building a new one.
     */
    private var loadedUri: Uri? = null
    private var fetcher: DataFetcher<Data>? = null

    override fun getDataClass(): Class<Data> {
        loadFetcher()
        return fetcher!!.dataClass
    }

    override fun cancel() {
        fetcher?.cancel()
    }

    override fun cleanup() {
        fetcher?.cleanup()
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Data>) {
        loadFetcher()
        fetcher?.loadData(priority, callback)
    }

    override fun getDataSource(): DataSource {
        loadFetcher()
        return fetcher!!.dataSource
    }

    private fun loadFetcher() {
        if (loadedUri == null) {
            // The thumbnail size comes from the model's own width and height. The width and height
            // passed to the Uri loader below are Glide's target size.
            loadedUri = AssetEntryPresenter.getAssetThumbUri(model.assetEntry, model.width, model.height)
            Logger2.debug("AssetEntryLoader", "load uri $loadedUri")
            val loader = uriLoader.buildLoadData(loadedUri!!, width, height, options)
            fetcher = loader?.fetcher
        }
    }
}
