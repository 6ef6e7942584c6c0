package app.backup.task

import java.util.concurrent.FutureTask

/**
 * One asset being uploaded by BackupItemManager: its item row, the running future and the latest
 * progress.
 */
class UploadTask(val asset: BackupAsset, val item: BackupItem) {
    var future: FutureTask<Any>? = null
    var progress: UploadProgress = UploadProgress()

    val status: AssetChange
        get() = AssetChange(asset.assetId, item.state, item.error)

    override fun toString(): String {
        return "UploadTask(${asset.assetId}, state=${item.state}, ${progress.uploadedBytes}/${progress.total})"
    }
}
