package album.dialog

import app.album.action.AssetActions
import cn.lorriren.domain.core.entity.AssetEntry
import r.a.w.a
import r.a.w.e

/**
 * Like SpaceAssetsRefreshHandlerA, but it calls hideCollectAssets, with ctx passed before
 * spaceContext.
 */
class SpaceAssetsRefreshHandlerB(private val owner: CommonPhotosLibFragment) : (Any) -> Unit {

    override fun invoke(assets: Any) {
        @Suppress("UNCHECKED_CAST")
        val typedAssets = assets as List<AssetEntry>
        val ctx = owner.context ?: return
        val spaceViewModel = owner.getSpaceViewModel()
        val completeAction = a { refreshOwnerList(
            owner
        ) }
        val spaceContext = spaceViewModel.spaceContext
        e<List<AssetEntry>> { AssetActions.hideCollectAssets(ctx, completeAction, spaceContext, it) }.a(typedAssets)
    }

    companion object {

        private fun refreshOwnerList(owner: CommonPhotosLibFragment) {
            owner.getMediaAdapter().h()
        }
    }
}
