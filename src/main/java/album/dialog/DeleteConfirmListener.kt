/*
 * On a dialog click, passes the captured assets to the fragment's recycleVm.deleteCloud, then ends
 * the media adapter's edit mode.
 */
package album.dialog

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

class DeleteConfirmListener(private val fragment: CommonPhotosLibFragment, private val assets: List<AssetEntry>) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(p1: DialogInterface, p2: Int) {
        fragment.recycleVm.deleteCloud(assets)
        fragment.mediaAdapter.stopEdit()
    }
}
