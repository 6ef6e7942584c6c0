/*
 * Callback that hides a list of assets. It wraps AssetActions.hideAssets in an RxJava Consumer and
 * applies it at once, using the photos view model's space context. The completion action ends the
 * media adapter's edit mode.
 */
package album.dialog

import app.album.action.AssetActions
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.functions.Action as a
import io.reactivex.functions.Consumer as e

class SpaceAssetsRefreshHandlerB(private val owner: CommonPhotosLibFragment) : (Any) -> Unit {

    override fun invoke(assets: Any) {
        @Suppress("UNCHECKED_CAST")
        val typedAssets = assets as List<AssetEntry>
        // A detached owner makes this a no-op.
        val ctx = owner.context ?: return
        val spaceViewModel = owner.photosVm
        val completeAction = a { refreshOwnerList(
            owner
        ) }
        val spaceContext = spaceViewModel.spaceContext
        e<List<AssetEntry>> { AssetActions.hideAssets(ctx, completeAction, spaceContext, it) }.accept(typedAssets)
    }

    companion object {

        private fun refreshOwnerList(owner: CommonPhotosLibFragment) {
            owner.mediaAdapter.stopEdit()
        }
    }
}
