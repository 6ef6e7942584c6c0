/*
 * Feeds BackupListFragment for one space. It turns the backup item manager's stream of running
 * UploadTask lists into RunningInfo lists, and the facade's backup-state stream into
 * TaskStatusSummary values, and posts each into LiveData. Both subscriptions start in init and are
 * held in disposables2 until onCleared clears them. postValue is used because values can arrive
 * off the main thread, such as the list work that runs on the io scheduler.
 */
package app.backup

import androidx.lifecycle.MutableLiveData
import app.backup.task.TaskStatusSummary
import app.backup.task.UploadTask
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import app.album.running.RunningInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class BackupListViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val logTag = "BackupListViewModel"
    val spaceList = MutableLiveData<MutableList<RunningInfo>>()
    val runningStatus = MutableLiveData<TaskStatusSummary>()

    val backupFacade = getSpaceComponent().backupScheduler
    val assetEntryMgr = getSpaceComponent().spaceTaskManager
    private val disposables2 = CompositeDisposable()

    init {
        disposables2.add(
            backupFacade.backupItemMgr.runningItemsOb
                .flatMapSingle { list ->
                    Observable.fromIterable(list)
                        .map {
                            it.toStatusItem()
                        }
                        .toList()
                }
                .subscribeOn(Schedulers.io())
                .subscribe(::postSpaceList, Throwable::printStackTrace)
        )
        disposables2.add(
            backupFacade.observeBackupState()
                .doOnNext(::postRunningStatus)
                .subscribe()
        )
    }

    override fun onCleared() {
        super.onCleared()
        Logger2.verbose(logTag, "BackupListViewModel onClear")
        disposables2.clear()
    }

    /**
     * Pairs the task with the first asset entry found for its status.assetId and stores the task
     * itself in peopleInfo; the lookup runs once per item on the io thread.
     */
    private fun UploadTask.toStatusItem(): RunningInfo {
        val info = RunningInfo(1)
        val assetEntry = assetEntryMgr.getFirstEntryByAssetId(this.status.assetId)
        info.assetEntry = assetEntry
        info.peopleInfo = this
        return info
    }

    private fun postSpaceList(list: MutableList<RunningInfo>) {
        spaceList.postValue(list)
    }

    private fun postRunningStatus(status: TaskStatusSummary) {
        runningStatus.postValue(status)
    }
}
