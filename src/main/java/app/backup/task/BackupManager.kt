package app.backup.task

import app.backup.repository.TaskRepository
import app.util.Logger2
import io.reactivex.Observable
import n.b.z.u.EpSchedulers

/**
 * Entry to the backup of one space: turns requests into task assets for BackupTaskMgr, which
 * decides when BackupItemManager uploads them.
 */
class BackupManager(
    @JvmField val taskMgr: BackupTaskMgr,
    @JvmField val itemMgr: BackupItemManager,
    private val taskRepository: TaskRepository,
) {
    /**
     * Starts loading the stored tasks in the background.
     */
    fun init() {
        taskMgr.initJob
    }

    /**
     * Queues the request's assets as a task of the request's type.
     */
    fun scheduleBackup(req: BackupRequestBuilder) {
        taskMgr.addAssets(req.type, req.assets)
    }

    /**
     * Runs again the items the request names by id; an item not in the queue is read from its
     * asset's own entry.
     */
    fun runBackup(req: BackupRequestBuilder) {
        if (req.itemIds.isEmpty()) {
            return
        }
        Logger2.debug("BackupMgr", "runBackup items: ${req.itemIds}")
        // The item table is read off the caller's thread.
        Observable.fromIterable(req.itemIds)
            .map { id -> BackupAsset(id, taskRepository.getItemByKey(id)?.resourcePath) }
            .toList()
            .subscribeOn(EpSchedulers.io())
            .subscribe({ taskMgr.addAssets(req.type, it) }, { it.printStackTrace() })
    }
}
