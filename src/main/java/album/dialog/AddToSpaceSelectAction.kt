/*
 * Called with the space picked for a batch of assets. A non-null space opens the post feed from
 * the fragment's prepared space context to that shared space; a null space or a detached fragment
 * does nothing.
 */
package album.dialog

import app.di.providers.Space2
import app.space.SpaceContext
import app.space.router.SpaceRouter
import cn.lorriren.domain.core.entity.AssetEntry

class AddToSpaceSelectAction(private val fragment: CommonPhotosLibFragment,
                             private val assets: List<AssetEntry>) : (Space2?) -> Unit {


    override fun invoke(space: Space2?) {
        if (space != null) {
            val toSpace = SpaceContext.ofShare(space.spaceId)
            val context = fragment.context ?: return
            fragment.prepareSpaceContext()
            SpaceRouter.delegate?.openPostFeed(context, fragment.spaceContext, toSpace, assets, "Photo")
        }
    }
}
