/*
 * Keeps one subscription that watches the auto-backup switch and the sync flag. While both are
 * true, it follows the query for local-only assets that need auto backup. switchMap drops the
 * running query as soon as either flag turns false and starts a fresh one when both are true
 * again. Each query result becomes BackupAsset pairs of local id and resource path, which are
 * handed to BackupManager as one request. setupAutoBackup disposes the previous subscription
 * first, so calling it again replaces it instead of stacking.
 */
package app.backup.task

import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetQueryMgr
import app.asset.entry.ChangeRecorder
import app.asset.entry.ConfigStore
import app.signal.FlagHolder
import app.space.SpaceContext
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import n.b.z.u.EpSchedulers

/**
 * Auto backup: while it is switched on and the space has synced, every local-only asset that
 * needs auto backup is queued as a task of type 1, again whenever the asset list changes.
 */
class AutoBackupManager(
    private val spaceContext: SpaceContext,
    private val backupSetting: BackupSetting,
    private val taskMgr: BackupTaskMgr,
    private val backupMgr: BackupManager,
    private val assetQueryMgr: AssetQueryMgr,
    private val assetEntryMgr: AssetEntryMgr,
    private val syncFlag: FlagHolder,
    private val configStore: ConfigStore,
    private val changeRecorder: ChangeRecorder,
) {
    @JvmField
    var disposable: Disposable? = null

    fun setupAutoBackup() {
        disposable?.dispose()
        val query = AssetQuery.create(spaceContext).filterLocalOnly().filterNeedAutoBackup()
        // The combined flag passes distinctUntilChanged too; e.g. switching auto backup on while
        // sync is still false keeps the combined value false and does not restart the query.
        disposable = Observable.combineLatest(
            backupSetting.autoBackupEnable().distinctUntilChanged(),
            syncFlag.state.distinctUntilChanged(),
            BiFunction { enabled: Boolean, synced: Boolean -> enabled && synced })
            .distinctUntilChanged()
            .switchMap { ready ->
                if (ready) assetQueryMgr.observeQuery(query) else Observable.empty()
            }
            .observeOn(EpSchedulers.io())
            .subscribe({ result ->
                val assets = result.get().map { BackupAsset(it.asset.localId, it.resourcePath) }
                Logger2.debug(TAG, "auto backup assets: ${assets.size}")
                // An empty result schedules nothing.
                if (assets.isNotEmpty()) {
                    val request = BackupRequestBuilder.create()
                    // Type 1 marks auto backup, unlike the default 2 of a user request.
                    request.type = TYPE_AUTO
                    request.assets = assets
                    backupMgr.scheduleBackup(request)
                }
            }, { Logger2.error(TAG, "auto backup: $it") })
    }

    companion object {
        private const val TAG = "AutoBackupMgr"
        private const val TYPE_AUTO = 1
    }
}
