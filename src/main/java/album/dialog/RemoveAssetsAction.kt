/*
 * Removes the chosen asset entries from the album through the fragment's view model, then ends the
 * media adapter's edit mode.
 */
package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry

internal class RemoveAssetsAction(val fragment: CommonPhotosLibFragment) : Function1<List<@JvmSuppressWildcards AssetEntry>, Unit> {

    override fun invoke(assetEntries: List<AssetEntry>) {
        val viewModel = fragment.addMediasToAlbumViewModel
        viewModel.albumActions.removeFromAlbum(assetEntries)
        fragment.mediaAdapter.stopEdit()
    }
}
