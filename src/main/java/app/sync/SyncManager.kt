/*
 * Coordinates sync for the app. Local changes from the ChangeRecorder are mapped to sync actions,
 * filtered, saved and turned into a sync request, and each request runs a push followed by a pull
 * on one dedicated thread. Requests are combined with network availability and debounced, so a
 * burst of changes collapses into one run while online. States from the manager, the pusher and
 * the puller all flow into one BehaviorSubject, so subscribers always see the latest phase. init
 * wires these pipelines and fires the first request.
 */
package app.sync

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers as RxSchedulers

import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import app.analytics.Analytics
import app.asset.entry.ChangeRecorder
import app.event.ErrorReporter
import app.signal.AppStateSignal
import app.signal.FlagHolder
import app.space.SpaceContext
import app.sync.SyncState.SyncStatus
import app.sync.SyncState.SyncType
import app.sync.repository.SyncRepository
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.util.NamedThreadFactory
import app.util.monitor.ApiException
import n.b.z.u.EpSchedulers as Schedulers

class SyncManager(
    private val syncPull: SyncPuller,
    private val syncPush: SyncPusher,
    syncCheck: SyncChecker,
    private val changeMgr: ChangeRecorder,
    private val syncActionRepository: SyncRepository,
    private val networkSignal: AppStateSignal, // 网络是否可用
    private val syncSignal: FlagHolder,
    private val actionMapper: SyncActionMapper,
    spaceContext: SpaceContext
) : AbsLoadingStateEntity() {

    /**
     * Latest state. It is written by runSync on the sync thread and by the pusher and puller
     * subscriptions, and it is volatile so triggerSync logs a current value.
     */
    @Volatile
    private var state = SyncState(SyncStatus.IDLE, SyncType.NONE, "idle", "等待开始", null)
    /**
     * Replays the latest state to each new subscriber and starts as idle.
     */
    @JvmField
    val stateSubject = BehaviorSubject.createDefault(state)
    /**
     * Keeps the latest request. Because init combines it with the network state, a request made
     * while offline is kept and fires once the network reports available.
     */
    private val syncTrigger =
        BehaviorSubject.create<Boolean>()
    private val syncing = BehaviorSubject.createDefault(false)
    val disposables = CompositeDisposable()

    // single-threaded scheduler on which the sync runs
    private lateinit var mScheduler: Scheduler

    init {
        // A single thread, so runs queued through this scheduler execute one after another.
        mScheduler =
            RxSchedulers.from(
                Executors.newFixedThreadPool(
                    1,
                    NamedThreadFactory("SyncMgr", false)
                )
            )
    }

    override fun init() {
        disposables.add(
            changeMgr.changes
                .observeOn(Schedulers.io())
                .concatMap { change ->
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val syncActions = actionMapper.toSyncActions(change)
                        Observable.just(syncActions)
                    } catch (e: IOException) {
                        Logger2.error(TAG, e.toString())
                        ErrorReporter.report(
                            "observeChanges: ", "sync", "SyncMgr", e
                        )
                        Observable.empty()
                    }
                }
                .doOnNext { Logger2.debug(TAG, "no filter: ${it.size}") }
                .map { actions -> actions.filter { action -> action.sync } }
                .doOnNext { Logger2.debug(TAG, "filter syncAction: ${it.size}") }
                .doOnNext { syncActions ->
                    Logger2.debug(TAG, "saveAction , size: ${syncActions.size}")
                    syncActionRepository.insert(syncActions)
                    // New pending actions set aborted, so a running pull stops before its next
                    // page instead of finishing first.
                    if (syncActions.isNotEmpty()) {
                        syncPull.aborted = true
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { actions -> triggerSync("change subject ${actions.size} sync actions") },
                    { e ->
                        Logger2.error(TAG, e.toString())
                        e.printStackTrace()
                        ErrorReporter.report(
                            "observeChanges: ", "sync", "SyncMgr", e
                        )
                    }
                )
        )

        // Emits true only while a request exists and the network is up. debounce waits for 1
        // second of quiet, so five changes 200 ms apart lead to a single runSync about a second
        // after the last one.
        Observable.combineLatest(
            syncTrigger,
            networkSignal.state
                .distinctUntilChanged(),
            BiFunction<Boolean, Boolean, Boolean> { a, b -> a && b }
        )
            .filter { b -> b }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(mScheduler)
            .doOnNext { runSync(3) }
            .subscribe(SyncTriggerObserver(this))
        // Queues the first sync, which runs once the network is available.
        triggerSync("init")

        // Mirrors the pusher's and puller's own states, so finer progress inside each phase also
        // reaches stateSubject.
        disposables.add(
            syncPush.stateSubject
                .subscribe {
                    state = it
                    stateSubject.onNext(it)
                }
        )

        disposables.add(
            syncPull.stateSubject
                .subscribe {
                    state = it
                    stateSubject.onNext(it)
                }
        )

    }

    fun triggerSync(reason: String) {
        Logger2.debug(TAG, "triggerSync reason: $reason")
        Logger2.debug(TAG, "triggerSync.state:$state")
        syncTrigger.onNext(true)
        // Clears the completed flag for this request. A fully successful runSync sets it back to
        // true.
        syncing.onNext(false)
    }

    /**
     * Pushes and then pulls, and a push failure skips the pull. Each phase publishes running, then
     * done or error. A failure is logged and reported with its API error code, or -1 when it is
     * not an ApiException, and the method returns false. markFullLoaded is called on every path,
     * so the loading state ends even after an error.
     */
    @Synchronized
    private fun runSync(retry: Int): Boolean {
        try {
            Logger2.debug(TAG, "sync push")
            state = SyncState(
                SyncStatus.RUNNING, SyncType.PUSH, "pushing", "正在向上同步数据", null
            )
            stateSubject.onNext(state)
            syncPush.push(retry)
            state = SyncState(SyncStatus.DONE, SyncType.PUSH, "pushed", "向上同步数据完成", null)
            stateSubject.onNext(state)
        } catch (e: Exception) {
            Logger2.error(TAG, "push error", e)
            Analytics.reportEvent("pushError", (e as? ApiException)?.errorCode ?: -1, e.message)
            state = SyncState(SyncStatus.ERROR, SyncType.PUSH, "pushError:$e", "同步出错", e)
            stateSubject.onNext(state)
            e.printStackTrace()
            markFullLoaded()
            return false
        }
        try {
            Logger2.debug(TAG, "sync pull")
            state = SyncState(SyncStatus.RUNNING, SyncType.PULL, "pulling", "正在下拉数据", null)
            stateSubject.onNext(state)
            syncPull.pullUntilDone(retry)
        } catch (e: Exception) {
            Logger2.error(TAG, "pull error", e)
            Analytics.reportEvent("pullError", (e as? ApiException)?.errorCode ?: -1, e.message)
            state = SyncState(SyncStatus.ERROR, SyncType.PULL, "pullError:$e", "数据下拉出错", e)
            stateSubject.onNext(state)
            e.printStackTrace()
            markFullLoaded()
            return false
        }
        // Reached when neither phase threw, which includes a pull that stopped early because it
        // was aborted.
        syncSignal.state.onNext(true)
        markFullLoaded()
        syncing.onNext(true)
        return true
    }

    companion object {
        private const val TAG = "SyncMgr"

        @JvmStatic
        fun logState(state: SyncState) {
            Logger2.debug(TAG, "getState:$state")
        }
    }
}
