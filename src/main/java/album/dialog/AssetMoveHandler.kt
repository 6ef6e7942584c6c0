package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry

class AssetMoveHandler(val fragment: CommonPhotosLibFragment,
                       val assetEntries: List<@JvmSuppressWildcards AssetEntry>) : Function2<Int, Int, Unit> {

    override fun invoke(toTag: Int, fromTag: Int) {
        if (fromTag > 0) {
            CommonPhotosLibFragment.showAlbumPicker(fragment, assetEntries, toTag, fromTag)
        } else {
            CommonPhotosLibFragment.showSpaceDeleteDialog(fragment, 3, assetEntries)
        }
    }
}
