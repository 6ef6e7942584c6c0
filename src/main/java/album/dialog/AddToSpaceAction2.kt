/*
 * When invoked with the selected assets, it prepares the fragment's space context and shows the
 * add-to-space bottom sheet. The sheet's click listener receives the assets, and its completion
 * action takes the adapter out of edit mode.
 */
package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog
import io.reactivex.functions.Action

class AddToSpaceAction2(private val fragment: CommonPhotosLibFragment) : (List<AssetEntry>) -> Unit {


    override fun invoke(list: List<AssetEntry>) {
        fragment.prepareSpaceContext()
        AddMediasToSpaceBottomSheetDialog(fragment.spaceContext,
            AddMediasToSpaceBottomSheetDialog.Type.Add,
            AddMediasClickListener(fragment, list), Action {
                refreshAfterAdd(fragment)
            })
            .show(fragment.activity?.supportFragmentManager ?: return, "addMediasToSpaceBottomSheet")
    }

    companion object {

        private fun refreshAfterAdd(fragment: CommonPhotosLibFragment) {
            fragment.mediaAdapter.stopEdit()
        }
    }
}
