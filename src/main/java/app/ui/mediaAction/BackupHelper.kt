package app.ui.mediaAction

import android.content.Context
import app.backup.task.BackupAsset
import app.backup.task.BackupRequestBuilder
import app.di.SpaceComponents
import app.space.SpaceContext
import app.util.ToastUtils

/**
 * Backs up assets the user picked: a user request (type 2) on the space's backup scheduler.
 */
object BackupHelper {

    fun backup(context: Context, assets: List<BackupAsset>, spaceContext: SpaceContext) {
        val request = BackupRequestBuilder.create()
        request.addAssets(assets)
        SpaceComponents.getSpaceComponent(spaceContext).backupScheduler.handleBackupRequest(request)
        ToastUtils.show(context, "已加入备份")
    }
}
