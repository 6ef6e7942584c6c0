/*
 * Combines backup, download, auto-backup and per-space sync signals into one DataStatus stream
 * that callers can observe. startObserve subscribes to each source and moves every emission onto a
 * one-thread scheduler. There each emission updates a cached field and then calls refreshStatus,
 * which rebuilds the whole status from all cached fields in a fixed priority order and pushes it
 * to a BehaviorSubject. Each space that PelvoNorCycleMgr reports alive gets its own sync
 * subscription, kept in a SpaceSyncState and torn down when the space stops being alive or on
 * stopObserve. Callers read results through statusObservable and may call startObserve again,
 * since it first clears existing subscriptions.
 */
package app.datastatus

import app.di.SpaceComponents
import app.space.SpaceContext
import app.pelvonor.PelvoNorCycleMgr
import app.pelvonor.PelvoNorState
import app.sync.SyncState
import app.util.Logger2
import app.util.NamedThreadFactory
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The from argument is used only to build the log tag, so several instances can be told apart in
 * logs.
 */
class DataStatusIndicator2(from: String) {
    private val sourceName: String
    private val TAG: String
    private val disposables = CompositeDisposable()

    /**
     * Keyed by space id; an entry is added the first time a space is seen alive and is never
     * removed, only marked not alive, so a space that comes back reuses its entry.
     */
    private var spaceStates = HashMap<Long, SpaceSyncState>()
    /**
     * Latest snapshots re-read from the global state repository; both stay empty until the first
     * change signal, which refreshStatus treats as no transfers at all.
     */
    private var backupStates: List<GlobalBackupState> = emptyList()
    private var downloadStates: List<GlobalDownloadState> = emptyList()

    init {
        sourceName = from
        TAG = "DataStatusIndi:$sourceName"

    }


    /**
     * alive guards against subscribing twice to the same space, syncState stays null until that
     * space's first throttled emission, and disposables holds only that space's subscription.
     */
    class SpaceSyncState {
        var alive: Boolean = false
        var syncState: SyncState? = null
        var disposables: CompositeDisposable = CompositeDisposable()
    }


    /**
     * Seeded with IDLE so a subscriber gets a value at once, before any source has emitted.
     */
    private val status: BehaviorSubject<DataStatus> = BehaviorSubject.createDefault(DataStatus(DataStatus.State.IDLE))
    private lateinit var mScheduler: Scheduler

    init {
        // single thread so that all state updates are serialized
        mScheduler = Schedulers.from(
                Executors.newFixedThreadPool(
                        1,
                        NamedThreadFactory("DataStatusIndicator", false)
                )
        )
    }


    fun startObserve() {
        Logger2.debug(TAG, "startObserve, currentState" + status.value)
        // Clearing first keeps a repeated start from doubling every subscription.
        stopObserve()

        run {   // backup status
            val repository = SpaceComponents.getAppComponent().globalStateRepository
            val source = repository.backupStateChange()
            // The change signal only acts as a trigger; map re-reads the full list from the
            // repository on the single thread, so the read and the field write stay ordered with
            // all other updates.
            val d =
                    source.observeOn(mScheduler).map { repository.getBackupStates() }.subscribe(
                            { states ->
                                backupStates = states
                                refreshStatus()
                            },
                            { e -> Logger2.debug(TAG, "observeBackupStatus.err:" + e.localizedMessage) }
                    )
            disposables.add(d)
        }

        run { // download
            val repository = SpaceComponents.getAppComponent().globalStateRepository
            val source = repository.downloadStateChange()
            val disposable = source
                    .observeOn(mScheduler)
                    .doOnNext {
                        Logger2.debug(TAG, "downloadStateChange : $it")
                    }
                    .map {
                        repository.getDownloadState()
                    }
                    .doOnNext {
                        Logger2.debug(TAG, "getDownloadState : $it")
                    }.subscribe {
                        downloadStates = it
                        refreshStatus()
                    }
            disposables.add(disposable)
        }

        run { // auto backup
            val spacePair = SpaceComponents.getDefaultSpaceComponent();
            // With no default space, neither auto-backup nor personal sync is watched, so
            // autoBackupEnabled and personalSync stay null and never affect the status.
            if (spacePair == null) {
                Logger2.debug(TAG, "observeAutoBackup, current mySpace is null, skip !")
            } else {
                val disposable = spacePair.backupScheduler.observeAutoBackupEnable()
                        .observeOn(mScheduler)
                        .subscribe(this::onAutoBackupChanged)
                disposables.add(disposable)
            }
        }

        run {   // sync state of all spaces
            // map runs on the emitting thread before observeOn, while updateSpaceList itself runs
            // on the single scheduler.
            val disp =
                    PelvoNorCycleMgr.stateSubject.map { this.getSpaceMap(it) }.observeOn(mScheduler)
                            .subscribe(this::updateSpaceList)
            disposables.add(disp)
        }

        run {   // sync state of default space
            val spacePair = SpaceComponents.getDefaultSpaceComponent();
            if (spacePair == null) {
                Logger2.debug(TAG, "observePersonalSync, current mySpace is null, skip !")
            } else {
                // throttleLast passes at most the newest state in each one-second window, which
                // limits how often refreshStatus recomputes during a busy sync.
                val disposable = spacePair.syncService.stateSubject
                        .throttleLast(1, TimeUnit.SECONDS)
                        .observeOn(mScheduler)
                        .subscribe(this::onPersonalSyncChanged, ErrorConsumer.instance)
                disposables.add(disposable)
            }
        }
    }


    private var personalSync: SyncState? = null

    private fun onPersonalSyncChanged(syncState: SyncState) {
        personalSync = syncState
        refreshStatus()
    }

    private var autoBackupEnabled: Boolean? = null

    private fun onAutoBackupChanged(autoBackup: Boolean) {
        autoBackupEnabled = autoBackup
        refreshStatus()
    }


    /**
     * The emitted state is ignored; the manager's complete id-to-state map is returned so every
     * space is rechecked on each change.
     */
    private fun getSpaceMap(it: PelvoNorState): MutableMap<Long, PelvoNorState> {
        return PelvoNorCycleMgr.spaceStates
    }

    private fun updateSpaceList(spaceStateMap: MutableMap<Long, PelvoNorState>) {
        Logger2.debug(TAG, "updateSpaceList:$spaceStateMap")
        spaceStateMap.forEach {
            if (it.value.isAlive) {
                val spaceId = it.key;
                val spaceState = spaceStates[spaceId];
                if (spaceState == null) {
                    val newSpaceState = SpaceSyncState();
                    spaceStates[spaceId] = newSpaceState;
                }
                // A subscription is made only when a space goes from not alive to alive; repeated
                // alive reports keep the one existing subscription.
                if (!spaceStates[spaceId]!!.alive) {
                    spaceStates[spaceId]!!.alive = true;
                    val disp =
                            SpaceComponents.getSpaceComponent(SpaceContext.ofShare(spaceId)).syncService.stateSubject
                                    .throttleLast(1, TimeUnit.SECONDS).observeOn(mScheduler)
                                    .subscribe {
                                        updateSpaceSyncState(spaceId, it)
                                    }
                    if (spaceStates[spaceId] == null)
                        Logger2.error(TAG, "updateSpaceSyncState.spaceState==null")
                    else
                        spaceStates[spaceId]?.disposables?.add(disp);
                }
            } else {
                val spaceId = it.key;
                val spaceState = spaceStates[spaceId];
                // Teardown clears the sync state before refreshing, so a stopped space can no
                // longer keep RUNNING_SYNC or ERR_SYNC on display.
                if (spaceState != null && spaceState.alive) {
                    spaceState.alive = false;
                    spaceState.syncState = null;
                    spaceState.disposables.clear();
                    refreshStatus();
                }
            }
        }
    }

    /**
     * Emissions that arrive after a space was marked not alive are dropped instead of restoring
     * its state.
     */
    private fun updateSpaceSyncState(spaceId: Long, syncState: SyncState) {
        val spaceState = spaceStates[spaceId]
        if (spaceState == null) Logger2.error(TAG, "updateSpaceSyncState.spaceState==null")
        else if (!spaceState.alive) {
            Logger2.error(TAG, "updateSpaceSyncState.spaceState not alive")
        } else {
            spaceState.syncState = syncState;
            refreshStatus();
        }
    }

    /**
     * Copies only spaces that have reported at least once, which is what lets the callers apply !!
     * to syncState.
     */
    private fun spacesWithSync(): java.util.LinkedHashMap<Long, SpaceSyncState> {
        val result = java.util.LinkedHashMap<Long, SpaceSyncState>();
        spaceStates.entries.forEach {
            if (it.value.syncState != null) {
                result[it.key] = it.value;
            }
        }
        return result;
    }

    /**
     * Priority is running transfers, running sync, holds with quota first, sync error, download
     * error, upload error, auto-backup off, then IDLE; the first match wins and returns. Example:
     * backup entries in state 1 with remain 3 and 2, plus a download in state 3 with remain 4,
     * give RUNNING_UP_AND_DOWNLOAD with count 9.
     */
    private fun refreshStatus() {
        run {
            var backUploadRemain = 0
            var hasUploading = false
            backupStates.forEach {
                // 1: backup is uploading
                if (it.state == 1) {
                    backUploadRemain += it.remain
                    hasUploading = true
                }
            }

            var hasDownload = false
            downloadStates.forEach {
                // 3: download is running
                if (it.state == 3) {
                    backUploadRemain += it.remain
                    hasDownload = true
                }
            }

            if (hasUploading && hasDownload) {
                updateStatus(
                        DataStatus(
                                DataStatus.State.RUNNING_UP_AND_DOWNLOAD,
                                count = backUploadRemain
                        )
                )
                return
            }

            if (hasUploading) {
                updateStatus(
                        DataStatus(
                                DataStatus.State.RUNNING_UPLOAD,
                                count = backUploadRemain
                        )
                )
                return
            }

            if (hasDownload) {
                updateStatus(
                        DataStatus(
                                DataStatus.State.RUNNING_DOWNLOAD,
                                count = backUploadRemain
                        )
                )
                return
            }

        }


        // sync
        if (this.personalSync?.status == SyncState.SyncStatus.RUNNING) {
            updateStatus(DataStatus(DataStatus.State.RUNNING_SYNC))
            return
        }
        // Personal sync is checked first; after that, any space in spaceStates with a running sync
        // gives the same state.
        this.spacesWithSync().forEach { (_, markerSpace) ->
            if (markerSpace.syncState!!.status == SyncState.SyncStatus.RUNNING) {
                updateStatus(DataStatus(DataStatus.State.RUNNING_SYNC))
                return
            }
        }

        // holding
        var holdReason: Int = 0;
        // A suspended backup whose reason has the quota bit returns HOLDING_QUOTA at once;
        // otherwise holdReason keeps the reason of the last suspended entry. For example, reasons
        // 0x01 then 0x04 leave 0x04, while 0x12 hits the quota bit because 0x12 and 0x10 is 0x10.
        backupStates.forEach {
            // 3: backup is suspended
            if (it.state == 3) {
                val reason = it.holdReason;
                // bit 0x10 of the hold reason means the quota is exhausted
                if ((reason and 0x10) > 0) {
                    updateStatus(DataStatus(DataStatus.State.HOLDING_QUOTA, reasonCode = it.holdReason))
                    return
                } else {
                    holdReason = it.holdReason;
                }
            }
        }

        // 2: download is suspended
        var hasDownloadSuspend =
                0 < this.downloadStates.filter { it.state == 2 }.size;
        // holdReason stays 0 when no entry is suspended or when every suspended entry has reason
        // 0, so such entries do not count as an upload hold.
        if (holdReason > 0 && hasDownloadSuspend) {
            updateStatus(DataStatus(DataStatus.State.HOLDING_UP_AND_DOWNLOAD, reasonCode = holdReason))
            return
        }

        if (holdReason > 0) {
            updateStatus(DataStatus(DataStatus.State.HOLDING_UPLOAD, reasonCode = holdReason))
            return
        }
        if (hasDownloadSuspend) {
            updateStatus(DataStatus(DataStatus.State.HOLDING_DOWNLOAD, reasonCode = holdReason))
            return
        }

        // err sync
        this.spacesWithSync().forEach { (_, spaceState) ->
            if (spaceState.syncState!!.status == SyncState.SyncStatus.ERROR) {
                // The first space in copy order whose state is ERROR supplies the message; only
                // states held in spaceStates are checked here.
                updateStatus(
                        DataStatus(
                                DataStatus.State.ERR_SYNC,
                                errMsg = spaceState.syncState!!.humanMessage
                        )
                )
                return
            }
        }

        // err upload
        var backupError = 0
        // Errors of every failed backup entry are summed, so entries with errors 2 and 3 give
        // ERR_UPLOAD with count 5.
        backupStates.forEach {
            // 4: backup failed
            if (it.state == 4) {
                backupError += it.error
            }
        }
        // 5: download failed
        var downloadError = downloadStates.find { it.state == 5 }?.error
        // Only the first failed download's error is used, and it takes precedence over backup
        // errors even when its value is 0, because the test is for null.
        if (downloadError != null) {
            updateStatus(
                    DataStatus(
                            DataStatus.State.ERR_DOWNLOAD,
                            count = downloadError
                    )
            )
            return
        }

        if (backupError > 0) {
            updateStatus(
                    DataStatus(
                            DataStatus.State.ERR_UPLOAD,
                            count = backupError
                    )
            )
            return
        }


        // Compared with false so that null, meaning no emission has arrived yet, falls through to
        // IDLE.
        if (autoBackupEnabled == false) {
            updateStatus(DataStatus(DataStatus.State.AUTOBACKUP_DISABLE))
            return
        }

        updateStatus(DataStatus(DataStatus.State.IDLE))
    }

    private fun updateStatus(newStatus: DataStatus) {
        Logger2.verbose(
                TAG,
                "updateStatus,currentState:" + status.value + ", new:" + newStatus
        )
        // BehaviorSubject emits on every call, even when the new status equals the current one.
        status.onNext(newStatus)
    }


    fun statusObservable(): Observable<DataStatus> {
        // hide keeps callers from casting back to the subject and pushing their own values.
        return status.hide().doOnNext { status ->
            Logger2.debug(TAG, "status:$status")
        }
    }

    fun stopObserve() {
        Logger2.debug(TAG, "stopObserve, currentState" + status.value)
        // clear disposes the subscriptions but leaves the composite usable, which startObserve
        // needs when it adds new ones.
        disposables.clear()
        // Marking every space not alive lets the next updateSpaceList subscribe to each live space
        // again from scratch.
        spaceStates.values.forEach {
            it.disposables.clear()
            it.alive = false
            it.syncState = null
        }
    }

}
