/*
 * Handles a tap in the add-to-space bottom sheet. For the Add dialog type, the item's type either
 * opens the fragment's create-space dialog with the held assets or sends those assets to the post
 * feed of the chosen shared space. Other dialog types and other item types are ignored.
 */
package album.dialog

import app.space.SpaceContext
import app.space.router.SpaceRouter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog

class AddMediasClickListener(val fragment: CommonPhotosLibFragment, val assets: List<AssetEntry>) : AddMediasToSpaceBottomSheetDialog.OnClickListener {


    override fun onClick(type: AddMediasToSpaceBottomSheetDialog.Type, item: AddMediasToSpaceBottomSheetDialog.Item) {
        when (type) {
            AddMediasToSpaceBottomSheetDialog.Type.Add -> {
                when (item.type) {
                    // 0: create a new space, 1: add to an existing space
                    0 -> {
                        fragment.showCreateSpaceDialog(assets)
                    }
                    1 -> {
                        // An item without a space, or a fragment with no context, ends the tap
                        // silently. The space context is prepared before it is read as the source.
                        item.space?.let { space ->
                            val toSpace = SpaceContext.ofShare(space.spaceId)
                            val context = fragment.context ?: return
                            fragment.prepareSpaceContext()
                            SpaceRouter.delegate?.openPostFeed(context, fragment.spaceContext, toSpace, assets, "Photo")
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
