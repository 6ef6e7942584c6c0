package album.dialog

import app.album.action.SaveLocalActions
import app.backup.task.BackupAsset
import cn.lorriren.domain.core.entity.AssetEntry

class SaveLocalAssetsAction(val fragment: CommonPhotosLibFragment) : (List<AssetEntry>) -> Unit {

    override fun invoke(list: List<AssetEntry>) {
        val localAssets = list.filter { it.hasLocal() && !it.hasCloud() }.map { BackupAsset(it.asset.localId, it.resourcePath) }

        val context = fragment.context
        if (context != null) {
            fragment.prepareSpaceContext()
            SaveLocalActions.saveLocalAssets(context, localAssets, fragment.spaceContext)
        }
        fragment.mediaAdapter.stopEdit()
    }
}
