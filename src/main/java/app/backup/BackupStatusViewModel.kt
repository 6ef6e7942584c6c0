package app.backup

import androidx.lifecycle.ViewModel
import app.album.running.BackupErrorItem
import app.backup.task.BackupItem
import app.di.SpaceComponents
import app.space.SpaceContext
import app.util.FileUtils2
import androidx.lifecycle.MutableLiveData as o_2
import io.reactivex.disposables.Disposable as c

class BackupStatusViewModel : ViewModel() {

    var disposable: c? = null
    var backupIds: List<Long>? = null
    val liveItems = o_2<List<BackupErrorItem>>()

    override fun onCleared() {
        disposable?.dispose()
    }

    fun publishItems(items: List<BackupErrorItem>) {
        liveItems.postValue(items)
    }

    /**
     * Pairs one space with its backup items so that entries are resolved in that space's asset
     * store.
     */
    data class BackupGroupItem(val spaceContext: SpaceContext, val items: List<BackupItem>)


    companion object {

        fun createGroup(it: SpaceContext, value: List<BackupItem>): BackupGroupItem {
            return BackupGroupItem(it, value)
        }

        /**
         * Every element must be a BackupGroupItem or the cast throws; groups are flattened in
         * their given order.
         */
        fun flattenBackupItems(items: Array<Any>): List<BackupErrorItem> {
            val items = items.map { group ->
                val items = group as BackupGroupItem
                val assetEntryMgr = SpaceComponents.getSpaceComponent(items.spaceContext).spaceTaskManager
                items.items.map { item ->
                    val assetEntry =
                        if (item.resourcePath == null) null else assetEntryMgr.getEntry(item.resourcePath)
                    val errorItem =
                        BackupErrorItem(
                            item.assetId,
                            item.resourcePath,
                            assetEntry,
                            item.errorCode(),
                            items.spaceContext
                        )
                    // A null extra becomes an empty string, so extra is never null afterwards.
                    errorItem.extra = if (item.humanMsg() != null) item.humanMsg() else ""
                    if (assetEntry != null) {
                        // An entry without a resource path means the local file is gone; otherwise
                        // the title is the file name and the reason holds the size.
                        errorItem.setTitle(if (assetEntry.resourcePath == null) {
                            "本地文件不存在"
                        } else FileUtils2.getFileName(assetEntry.resourcePath))
                        errorItem.reason = FileUtils2.formatSize(assetEntry.asset.size)
                    } else {
                        errorItem.setTitle("未知照片")
                        errorItem.reason = "未知大小"
                    }
                    errorItem
                }
            }
            return items.flatten()
        }
    }
}
