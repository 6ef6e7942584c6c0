/*
 * Handles taps in the add-to-space bottom sheet for a single asset entry, and only acts on the Add
 * type. Depending on the item, the entry goes either to the fragment's create-space dialog or to
 * the router's post-feed screen for that space.
 */
package album.dialog

import app.space.SpaceContext
import app.space.router.SpaceRouter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog
import app.util.CommonHelpers

class AddToSpaceClickListener(
    private val fragment: AssetSpaceFragment,
    private val entry: AssetEntry
) : AddMediasToSpaceBottomSheetDialog.OnClickListener {

    override fun onClick(type: AddMediasToSpaceBottomSheetDialog.Type, item: AddMediasToSpaceBottomSheetDialog.Item) {
        when (type) {
            AddMediasToSpaceBottomSheetDialog.Type.Add -> {
                // Item type 0 creates a new space, type 1 targets an existing one
                when (item.type) {
                    0 -> {
                        AssetSpaceFragment.showCreateSpaceDialog(fragment, CommonHelpers.listOfItems(entry))
                    }
                    1 -> {
                        // Asserts item.space is non-null, so a type-1 item without a space throws
                        // here. If the fragment is detached, nothing opens.
                        val spaceContext = SpaceContext.ofShare(item.space!!.spaceId)
                        val ctx = fragment.context ?: return
                        // Must run before fragment.spaceContext is read on the next line.
                        fragment.ensureSpaceContext()
                        SpaceRouter.delegate?.openPostFeed(ctx, fragment.spaceContext, spaceContext, CommonHelpers.listOfItems(entry), "Photo")
                    }
                }
            }
            else -> {}
        }
    }
}
