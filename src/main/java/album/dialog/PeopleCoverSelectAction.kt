/*
 * Selection callback that opens the add-to-album dialog with the chosen assets and ends the
 * adapter's edit mode when the dialog completes.
 */
package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.functions.Action

class PeopleCoverSelectAction(val fragment: TagPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(list: List<AssetEntry>) {
        val it = fragment.activity ?: return
        fragment.addMediasToAlbumViewModel.showDialog(it, medias = list, completeAction = Action { fragment.mediaAdapter.stopEdit() }, launcher = fragment.launcher)
    }
}
