package app.di.factory

import app.backup.task.BackupItemManager
import app.backup.task.BackupTaskMgr
import app.backup.task.TaskStatusSummary
import app.event.ErrorReporter
import app.domain.repository.GlobalStateRepository
import app.download.DownloadTaskMgr
import app.space.SpaceContext
import app.util.Logger2
import n.b.z.u.EpSchedulers as RxSchedulers
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import r.a.j_2
import r.a.u.b

/**
 * Stores the backup and download state of the current space in GlobalStateRepository whenever
 * either one changes.
 */
internal class GlobalStateManager(
    private val spaceContext: SpaceContext,
    private val backupTaskMgr: BackupTaskMgr,
    private val backupItemMgr: BackupItemManager,
    private val downloadTaskMgr: DownloadTaskMgr,
    private val globalStateRepository: GlobalStateRepository
) {

    private val disposables = b()

    /**
     * The two subscriptions are independent, so a failure in one does not stop the other.
     */
    fun subscribeStates() {
        val backupState = j_2.a(
            backupTaskMgr.topTaskSubject.b(),
            backupTaskMgr.taskStatusSubject,
            backupItemMgr.statusObservable,
            backupItemMgr.errorItems().c(),
            { task, backupTaskStatuses, status, errorItems ->
                TaskStatusSummary(task, backupTaskStatuses, status, errorItems)
            })
            .b(RxSchedulers.background())
            .e { taskStatusSummary ->
                GlobalBackupState(
                    spaceContext.spaceId,
                    taskStatusSummary.state,
                    taskStatusSummary.remainCount,
                    taskStatusSummary.errorCount,
                    taskStatusSummary.status?.totalCount ?: 0
                )
            }
            .b()
            .a({
                // Every backup summary is written out as a GlobalBackupState for
                // spaceContext.spaceId.
                Logger2.info("BackupTaskMgr", "insert : $it")
                globalStateRepository.insertBackupState(it)
            }, {
                // Errors are logged and reported under the backup tag.
                Logger2.error("BackupTaskMgr", it)
                ErrorReporter.report(
                    it,
                    "subscribeBackupState: ",
                    "global_state",
                    "GlobalStateMgr"
                )
            })
        disposables.b(backupState)

        // Each DownloadTask update is reduced to its state and the sizes of its remain and error
        // maps.
        val downloadState = downloadTaskMgr
            .observeStatus()
            .b(RxSchedulers.background())
            .e { task ->
                GlobalDownloadState(
                    spaceContext.spaceId,
                    task.state,
                    task.remainItems.size,
                    task.errorItems.size
                )
            }
            .b()
            .a({ globalState ->
                Logger2.info(
                    "DownloadTaskMgr",
                    "save --> spaceId: ${globalState.spaceId}, state: ${globalState.state}, remain: ${globalState.remain}, error: ${globalState.error}"
                )
                // Each new download state is written to the repository.
                globalStateRepository.insertDownloadState(globalState)
            }, {
                Logger2.error("DownloadTaskMgr", it)
                // Errors are reported under the download tag.
                ErrorReporter.report(
                    it,
                    "subscribeDownloadState: ",
                    "global_state",
                    "GlobalStateMgr"
                )
            })
        disposables.b(downloadState)
    }
}
