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

    // "Cancel all" of the transfer page, in steps chained by the caller (BackupListFragment).

    /** Drops every stored task and item of the space. */
    fun cancelAll(it: Int): Int {
        taskRepository.clearAll()
        return it
    }

    /** Stops the uploads in flight. */
    fun stopAll(it: Int): Int {
        itemMgr.stopRunning()
        return it
    }

    /** Drops the tasks the task manager holds, so nothing is scheduled again. */
    fun cancelAllTasks(it: Int): Observable<Int> {
        taskMgr.clearTasks()
        return Observable.just(it)
    }

    /** Publishes the now empty running list. */
    fun finish(it: Int) {
        itemMgr.notifyStatusChanged()
    }
}
