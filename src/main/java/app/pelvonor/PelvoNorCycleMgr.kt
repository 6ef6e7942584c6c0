/*
 * Tracks, per space id, how many pages and services currently hold that space. It starts the
 * space's components when a holder arrives and releases them two seconds after no count stays
 * positive. Enter calls raise a count in the space's referCount map and go through initSpace.
 * Leave calls lower it and go through scheduleDestroy, which either republishes the state or
 * launches a delayed release job that initSpace cancels if the space is entered again. Each state
 * change replaces the entry in spaceStates and is pushed to both stateSubject and stateChannel.
 * Copies of one space's state share one referCount map.
 */
package app.pelvonor

import app.di.SpaceComponents
import app.space.SpaceContext
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import app.prefs.AppPrefs
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

object PelvoNorCycleMgr {

    /**
     * Current state per space id; entries are replaced by copies rather than changed in place,
     * except for the referCount map they share.
     */
    val spaceStates = ConcurrentHashMap<Long, PelvoNorState>()
    val stateChannel = Channel<PelvoNorState>(Channel.BUFFERED)
    /**
     * Replays the latest state, of whichever space changed last, to each new subscriber.
     */
    val stateSubject = BehaviorSubject.create<PelvoNorState>()
    val scope = CoroutineHelper.createScope()

    /**
     * Each call adds one reference, so entering page "A" twice for space 5 leaves referCount["A"]
     * at 2, and two pageLeave calls are needed before release is scheduled.
     */
    public fun pageEnter(spaceId: Long, page: String) {
        val spaceState = getOrCreateSpaceState(spaceId)
        val oldCount = spaceState.referCount[page] ?: 0
        val newCount = oldCount + 1
        spaceState.referCount[page] = newCount

        Logger2.debug(TAG, "pageEnter:spaceId=$spaceId, page=$page, count=$newCount")

        initSpace(spaceId)
    }

    /**
     * The transfer manager shows every space that has backup or download state: each shared one
     * is entered for [page] so its transfers keep running while the page is open. Returns the ids,
     * 0 being the user's own space.
     */
    fun pageEnterTransmission(page: String): Set<Long> {
        val repository = SpaceComponents.getAppComponent().globalStateRepository
        val ids = HashSet<Long>()
        repository.getBackupStates().mapTo(ids) { it.spaceId }
        repository.getDownloadState().mapTo(ids) { it.spaceId }
        // Only positive ids get a page reference here, yet the returned set also holds 0 and any
        // other non-positive ids.
        ids.filter { it > 0 }.forEach { pageEnter(it, page) }
        return ids
    }

    public fun pageLeave(spaceId: Long, page: String) {
        val spaceState = getOrCreateSpaceState(spaceId)
        val oldCount = spaceState.referCount[page] ?: 0
        val newCount = oldCount - 1
        spaceState.referCount[page] = newCount

        Logger2.debug(TAG, "pageLeave:spaceId=$spaceId, page=$page, count=$newCount")

        scheduleDestroy(spaceId)
    }

    /**
     * Unlike pages, repeated starts of one service don't stack: a count above zero returns early
     * without calling initSpace.
     */
    public fun serviceStart(spaceId: Long, serviceName: String) {
        val spaceState = getOrCreateSpaceState(spaceId)

        val oldCount = spaceState.referCount[serviceName] ?: 0
        if (oldCount > 0) {
            return
        }

        // A running service holds exactly one reference, however often it starts
        val newCount = 1
        spaceState.referCount[serviceName] = newCount
        Logger2.debug(TAG, "serviceStart:spaceId=$spaceId, serviceName=$serviceName, count=$newCount")

        initSpace(spaceId)
    }

    fun serviceStop(spaceId: Long, serviceName: String) {
        val spaceState = getOrCreateSpaceState(spaceId)

        val oldCount = spaceState.referCount[serviceName]
        // A service never started for this space is ignored, so no release is scheduled.
        if (oldCount == null) {
            return
        }
        val newCount = oldCount - 1
        spaceState.referCount[serviceName] = newCount
        Logger2.debug(TAG, "serviceStop:spaceId=$spaceId, serviceName=$serviceName, count=$newCount")

        scheduleDestroy(spaceId)
    }

    fun scheduleDestroy(spaceId: Long) {
        val spaceState = getOrCreateSpaceState(spaceId)

        // Any positive count, from a page or a service, keeps the space; zero or lower counts
        // count as released.
        for (item in spaceState.referCount) {
            if (item.value > 0) {
                Logger2.debug(TAG, "schedule: space$spaceId has reference $item")
                notifyPelvoNorState(spaceState)
                return
            }
        }

        Logger2.debug(TAG, "schedule: no reference, destroyCountDown:${spaceId}")
        // The space is released after a delay unless initSpace cancels this job first
        val job = CoroutineHelper.launchTask {
            delay(2000)
            Logger2.debug(TAG, "destroySpace$spaceId")

            synchronized(this@PelvoNorCycleMgr) {
                // initSpace holds this same monitor, so a cancel issued after the delay ended but
                // before this lock was taken stops the release of a space just entered again.
                if (!coroutineContext.isActive) return@synchronized
                val currentState = getOrCreateSpaceState(spaceId)
                currentState.initJob?.cancel()
                SpaceComponents.releaseSpaceComponent(SpaceContext.ofShare(spaceId))
                // The same referCount map is kept, so later enters keep counting from the current
                // values.
                val newSpaceState = PelvoNorState(
                    isAlive = false,
                    referCount = currentState.referCount,
                    initJob = null,
                    destroyJob = null
                )
                spaceStates[spaceId] = newSpaceState
                notifyPelvoNorState(newSpaceState)
            }
        }

        // Records the job in the stored state so initSpace can find and cancel it.
        val newSpaceState = getOrCreateSpaceState(spaceId).copy(destroyJob = job)
        spaceStates[spaceId] = newSpaceState
    }

    fun getOrCreateSpaceState(spaceId: Long): PelvoNorState {
        val spaceState = spaceStates.getOrPut(spaceId) {
            PelvoNorState(false, ConcurrentHashMap<String, Int>(), null, null)
        }

        return spaceState
    }

    @Synchronized
    fun initSpace(spaceId: Long) {
        val spaceState = getOrCreateSpaceState(spaceId)

        // Cancelling first means a space entered again within the two-second window stays alive
        // without a new init run.
        spaceState.destroyJob?.cancel()

        // Already alive: the state is only republished and the components from the earlier init
        // job are left as they are.
        if (spaceState.isAlive) {
            notifyPelvoNorState(spaceState)
            return
        }

        Logger2.debug(TAG, "initSpace:$spaceId")
        val latestState = getOrCreateSpaceState(spaceId)
        // Starts the space's components in this order, waiting one second before turning the
        // switch signal on and setting up auto backup; values read in the first lines aren't kept.
        val job = CoroutineHelper.launchTask {
            try {
                val spaceComponent = SpaceComponents.getSpaceComponent(SpaceContext.ofShare(spaceId))
                spaceComponent.userStateStore.isHideAssetsWhichAddedToAlbum()
                spaceComponent.userStateStore.getAssetFilters()
                spaceComponent.assetStore.initJob
                spaceComponent.spaceTaskManager.initJob
                spaceComponent.syncManager
                spaceComponent.localEntryStore.init()

                spaceComponent.uploadComponent.startWorker()
                spaceComponent.peopleMgr.startWorking()
                spaceComponent.syncService.initJob
                spaceComponent.progressToggler.setRunning(true)
                spaceComponent.folderManager.initJob
                delay(1000)
                spaceComponent.switchSignal.setState(true)
                spaceComponent.backupScheduler.setupAutoBackup()
                spaceComponent.momentManager.loadByConfigSet(AppPrefs.getInstance().libraConfig.configSetName)
            } catch (e: Throwable) {
                Logger2.error("xxx", "$e")
                e.printStackTrace()
            }
        }

        val newSpacState = latestState.copy(isAlive = true, initJob = job, destroyJob = null)
        spaceStates[spaceId] = newSpacState

        notifyPelvoNorState(newSpacState)
    }

    /**
     * The subject gets the state synchronously in call order; each channel send runs in its own
     * coroutine, so a full buffer suspends that coroutine rather than the caller.
     */
    fun notifyPelvoNorState(state: PelvoNorState) {
        stateSubject.onNext(state)
        scope.launch {
            Logger2.debug(TAG, "notifyPelvoNorState: $state")
            stateChannel.send(state)
        }
    }

    const val TAG = "PelvoNorCycle"

}
