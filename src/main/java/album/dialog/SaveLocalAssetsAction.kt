/*
 * Backs up the selected assets that exist only locally, passing each one's local id and resource
 * path, into the prepared space context. Edit mode ends even when there is no context to back up
 * with.
 */
package album.dialog

import app.ui.mediaAction.BackupHelper
import app.backup.task.BackupAsset
import cn.lorriren.domain.core.entity.AssetEntry

class SaveLocalAssetsAction(val fragment: CommonPhotosLibFragment) : (List<AssetEntry>) -> Unit {

    override fun invoke(list: List<AssetEntry>) {
        val localAssets = list.filter { it.hasLocal() && !it.hasCloud() }.map { BackupAsset(it.asset.localId, it.resourcePath) }

        val context = fragment.context
        if (context != null) {
            fragment.prepareSpaceContext()
            BackupHelper.backup(context, localAssets, fragment.spaceContext)
        }
        fragment.mediaAdapter.stopEdit()
    }
}
