/*
 * Callback that casts its argument to an asset list and passes it, together with the space view
 * model's context, to AssetActions.collectAssets. The completion given to that call invokes h() on
 * the owner's media adapter.
 */
package album.dialog

import app.album.action.AssetActions
import cn.lorriren.domain.core.entity.AssetEntry
import r.a.w.a
import r.a.w.e

class SpaceAssetsRefreshHandlerA(private val owner: CommonPhotosLibFragment) : (Any) -> Unit {

    override fun invoke(assets: Any) {
        @Suppress("UNCHECKED_CAST")
        val typedAssets = assets as List<AssetEntry>
        // A detached owner makes this a no-op.
        val ctx = owner.context ?: return
        val spaceViewModel = owner.getSpaceViewModel()
        val completeAction = a { refreshOwnerList(owner) }
        val spaceContext = spaceViewModel.spaceContext
        e<List<AssetEntry>> { AssetActions.collectAssets(spaceContext, ctx, completeAction, it) }.a(typedAssets)
    }

    companion object {

        private fun refreshOwnerList(owner: CommonPhotosLibFragment) {
            owner.getMediaAdapter().h()
        }
    }
}
