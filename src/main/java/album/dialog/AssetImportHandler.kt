/*
 * Downloads only the chosen assets that lack a local copy into the fragment's space context, then
 * ends edit mode.
 */
package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry
import app.util.CommonHelpers

internal class AssetImportHandler(val fragment: CommonPhotosLibFragment) : Function1<List<@JvmSuppressWildcards AssetEntry>, Unit> {

    override fun invoke(assetEntries: List<AssetEntry>) {
        val photos = ArrayList<AssetEntry>()
        for (assetEntry in assetEntries) {
            if (!assetEntry.hasLocal()) {
                photos.add(assetEntry)
            }
        }
        val context = fragment.context
        // Runs before spaceContext is read for the download, and if every entry is local an empty
        // list is still passed.
        fragment.prepareSpaceContext()
        CommonHelpers.downloadAssets(context, fragment.spaceContext, photos)
        fragment.mediaAdapter.stopEdit()
    }
}
