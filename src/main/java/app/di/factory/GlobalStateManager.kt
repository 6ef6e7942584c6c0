/*
 * Mirrors backup and download progress for the current space into GlobalStateRepository.
 * subscribeStates joins four backup streams into a TaskStatusSummary, turns it into a
 * GlobalBackupState and stores each changed value. In parallel, it turns each download status into
 * a GlobalDownloadState and stores that. Both subscriptions go into disposables, which the owner
 * must dispose. Each extra call to subscribeStates adds another pair of subscriptions.
 */
package app.di.factory

import app.backup.task.BackupItemManager
import app.backup.task.BackupTaskMgr
import app.backup.task.BackupItem
import app.backup.task.BackupTask
import app.backup.task.BackupTaskStatus
import app.backup.task.SpeedStats
import app.backup.task.TaskStatusSummary
import app.event.ErrorReporter
import app.domain.repository.GlobalStateRepository
import app.download.DownloadTaskMgr
import app.space.SpaceContext
import app.util.Logger2
import n.b.z.u.EpSchedulers as RxSchedulers
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4

internal class GlobalStateManager(
    private val spaceContext: SpaceContext,
    private val backupTaskMgr: BackupTaskMgr,
    private val backupItemMgr: BackupItemManager,
    private val downloadTaskMgr: DownloadTaskMgr,
    private val globalStateRepository: GlobalStateRepository
) {

    @JvmField
    val disposables = CompositeDisposable()

    fun subscribeStates() {
        // combineLatest emits nothing until all four sources have emitted at least once. After
        // that, any source emission yields a new summary built from the latest values of all four.
        val backupState = Observable.combineLatest(
            backupTaskMgr.topTaskSubject.distinctUntilChanged(),
            backupTaskMgr.taskStatusSubject,
            backupItemMgr.stateSignal,
            backupItemMgr.observeSummary().distinctUntilChanged(),
            Function4 { task: BackupTask, backupTaskStatuses: List<BackupTaskStatus>, status: SpeedStats, errorItems: List<BackupItem> ->
                TaskStatusSummary(task, backupTaskStatuses, status, errorItems)
            })
            .observeOn(RxSchedulers.background())
            .map { taskStatusSummary ->
                GlobalBackupState(
                    spaceContext.spaceId,
                    taskStatusSummary.state,
                    taskStatusSummary.remainCount,
                    taskStatusSummary.errorCount,
                    taskStatusSummary.status?.totalCount ?: 0
                )
            }
            .distinctUntilChanged()
            .subscribe({
                Logger2.info("BackupTaskMgr", "insert : $it")
                // Runs on the background scheduler because of the earlier observeOn. A null status
                // is stored with a total count of 0.
                globalStateRepository.insertBackupState(it)
            }, {
                // An error terminates this chain, so no further backup states are stored until
                // subscribeStates is called again.
                Logger2.error("BackupTaskMgr", it)
                ErrorReporter.report(
                    "subscribeBackupState: ",
                    "global_state",
                    "GlobalStateMgr",
                    it
                )
            })
        disposables.add(backupState)

        // remain and error are the sizes of the task's remainItems and errorItems maps, not item
        // lists.
        val downloadState = downloadTaskMgr
            .observeStatus()
            .observeOn(RxSchedulers.background())
            .map { task ->
                GlobalDownloadState(
                    spaceContext.spaceId,
                    task.state,
                    task.remainItems.size,
                    task.errorItems.size
                )
            }
            .distinctUntilChanged()
            .subscribe({ globalState ->
                Logger2.info(
                    "DownloadTaskMgr",
                    "save --> spaceId: ${globalState.spaceId}, state: ${globalState.state}, remain: ${globalState.remain}, error: ${globalState.error}"
                )
                globalStateRepository.insertDownloadState(globalState)
            }, {
                // As with backup, an error ends the download subscription for good.
                Logger2.error("DownloadTaskMgr", it)
                ErrorReporter.report(
                    "subscribeDownloadState: ",
                    "global_state",
                    "GlobalStateMgr",
                    it
                )
            })
        // Disposing or clearing disposables stops both mirrors at once.
        disposables.add(downloadState)
    }
}
