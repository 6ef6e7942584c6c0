/*
 * Routes a move of the held asset entries by its source tag.
 */
package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry

class AssetMoveHandler(val fragment: CommonPhotosLibFragment,
                       val assetEntries: List<@JvmSuppressWildcards AssetEntry>) : Function2<Int, Int, Unit> {

    override fun invoke(toTag: Int, fromTag: Int) {
        // A positive fromTag opens the album picker, while zero or a negative value opens the
        // space delete dialog.
        if (fromTag > 0) {
            fragment.showAlbumPicker(assetEntries, toTag, fromTag)
        } else {
            fragment.showSpaceDeleteDialog(3, assetEntries)
        }
    }
}
