/*
 * Entry point for backup features that forwards requests and observations to the backup, item,
 * auto-backup and setting managers. Constructing it starts the connectivity monitor.
 * setupAutoBackup initialises the backup manager before the auto-backup one.
 */
package app.backup.scheduler

import app.backup.task.AssetChange
import app.backup.task.AutoBackupManager
import app.backup.task.BackupItemManager
import app.backup.task.BackupManager
import app.backup.task.BackupRequestBuilder
import app.backup.task.BackupSetting
import app.backup.task.TaskStatusSummary
import app.runtime.TaskNotifier
import app.signal.SwitchSignal
import app.util.Logger2
import n.b.z.u.EpSchedulers
import io.reactivex.Observable

class BackupScheduler(
    @JvmField val backupMgr: BackupManager,
    @JvmField val backupSetting: BackupSetting,
    @JvmField val backupItemMgr: BackupItemManager,
    @JvmField val startAppRuntimeMonitor: TaskNotifier,
    private val autoBackupMgr: AutoBackupManager,
    spaceSignal: SwitchSignal,
) {
    init {
        startAppRuntimeMonitor.startConnectivityMonitor()
    }

    fun handleBackupRequest(
        backupReq: BackupRequestBuilder
    ) {
        Logger2.debug("BackupMgr", "handle.req：$backupReq")
        // With no assets the backup runs at once on the calling thread. Otherwise scheduling and
        // running both happen on the io scheduler with scheduleBackup first, and any error is only
        // printed.
        if (backupReq.assets.isEmpty()) {
            backupMgr.runBackup(backupReq)
        } else {
            Observable.just(0)
                .doOnNext { backupMgr.scheduleBackup(backupReq) }
                .subscribeOn(EpSchedulers.io())
                .subscribe({ backupMgr.runBackup(backupReq) }, { it.printStackTrace() })
        }
    }

    /**
     * 观察备份Item的状态
     */
    fun observeItemStates(): Observable<AssetChange> {
        // Each emitted list is flattened into single AssetChange events, in list order.
        return backupItemMgr.allItemStates
            .concatMapIterable { it }
    }

    /**
     * 设置自动备份功能
     */
    fun setupAutoBackup() {
        backupMgr.init()
        autoBackupMgr.setupAutoBackup()
    }

    /**
     * 备份态信息： 任务信息、 明细数据 和 汇总数据
     */
    fun observeBackupState(): Observable<TaskStatusSummary> {
        // Emits nothing until all four sources have emitted once, then a fresh summary whenever
        // any of them changes; repeated equal summaries from observeSummary are skipped.
        return Observable.combineLatest(
            backupMgr.taskMgr.topTaskSubject,
            backupMgr.taskMgr.taskStatusSubject,
            backupMgr.itemMgr.stateSignal,
            backupMgr.itemMgr.observeSummary().distinctUntilChanged(),
            ::TaskStatusSummary,
        )
    }

    /**
     * 设置自动备份开关
     */
    fun setAutoBackupEnable(enable: Boolean) {
        backupSetting.updateAutoEnable(enable)
    }

    /**
     * 观察自动备份开关
     */
    fun observeAutoBackupEnable(): Observable<Boolean> {
        return backupSetting.autoBackupEnable()
    }
}
