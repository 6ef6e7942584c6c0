/*
 * Callback that casts its argument to a selected asset list, prepares the owner's space context,
 * and asks the owner's view model to add the assets using that context and SpaceContext.mySpace.
 * It reports the outcome through SpaceSaveResultHandler, then ends the media adapter's edit mode.
 */
package album.dialog

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

class AddMediasToSpaceHandler(private val owner: CommonPhotosLibFragment) : (Any) -> Unit {

    override fun invoke(result: Any) {
        @Suppress("UNCHECKED_CAST")
        val selected = result as List<AssetEntry>
        val viewModel = owner.addMediasToSpaceViewModel
        owner.prepareSpaceContext()
        val spaceContext = owner.spaceContext
        viewModel.addMediasToSpace(selected, spaceContext, SpaceContext.mySpace, SpaceSaveResultHandler(owner))
        owner.mediaAdapter.stopEdit()
    }
}
