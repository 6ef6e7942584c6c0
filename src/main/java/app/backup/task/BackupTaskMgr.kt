/*
 * Keeps a set of backup tasks, restores them from a repository, and decides which single task the
 * item manager backs up at any moment. Readiness signals for network, Wi-Fi, battery, space,
 * account plus sync, and the backup switch are each cached in a flag, copied onto every task, and
 * followed by scheduleTask. scheduleTask ranks the tasks with priorityOf, stops the previous
 * running task by resetting its unfinished items, and starts the winner's remaining assets. Item
 * state changes from the item manager move assets between a task's remaining and done sets, and
 * finished tasks are dropped. Nearly all of this runs on one serial scheduler that init creates,
 * so init must run before the other methods.
 */
package app.backup.task

import android.util.Pair
import app.analytics.Analytics
import app.backup.repository.TaskRepository
import app.signal.AppStateSignal
import app.signal.BatterySignal
import app.signal.FlagHolder
import app.signal.ScreenStateSignal
import app.signal.SwitchSignal
import app.signal.ToggleSignal
import app.space.SpaceContext
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.util.NamedThreadFactory
import app.util.trace.StackTraceFormatter
import app.event.ErrorReporter
import app.event.RxInterceptEvent
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class BackupTaskMgr(spaceContext: SpaceContext,
                    private val wifiSignal: ToggleSignal,
                    private val networkSignal: AppStateSignal,
                    private val batterySignal: BatterySignal,
                    private val spaceSignal: SwitchSignal,
                    private val syncSignal: FlagHolder,
                    private val backupSetting: BackupSetting,
                    private val backupTaskRepository: TaskRepository,
                    private val backupItemMgr: BackupItemManager) : AbsLoadingStateEntity() {

    val spaceContext: SpaceContext = spaceContext.also { }

    /**
     * Taken from a singleton rather than the constructor; init combines it with syncSignal to
     * drive initReady.
     */
    private val accountSignal = ScreenStateSignal.SingletonHolder.INSTANCE
    /**
     * Keyed by taskId. A ConcurrentHashMap lets callers on other threads read it while the task
     * thread writes, and lets onItemStatusChanged remove entries while iterating over values.
     */
    private val tasks = ConcurrentHashMap<Long, BackupTask>()
    /**
     * Starts as an empty list; every saveTaskStatus call replaces it with a fresh snapshot holding
     * one BackupTaskStatus per task.
     */
    val taskStatusSubject: BehaviorSubject<List<BackupTaskStatus>> = BehaviorSubject.createDefault(ArrayList())
    /**
     * Receives the winner of every scheduleTask pass; NULL_TASK is the value before any task has
     * been chosen.
     */
    val topTaskSubject: BehaviorSubject<BackupTask> = BehaviorSubject.createDefault(NULL_TASK)
    @JvmField
    val disposables = CompositeDisposable()

    /**
     * Each flag mirrors the last value of its signal, so that tasks restored or created later get
     * the same values through applyReadyStates.
     */
    private var switchReady = false
    private var netReady = false
    private var wifiReady = false
    private var batteryReady = false
    private var spaceReady = false
    /**
     * Stays true until the first combined account and sync value arrives.
     */
    private var initReady = true

    /**
     * topTask is recomputed from scratch on each pass. runningTask is the task whose assets were
     * last handed to startBackup, or null when none is running.
     */
    private var topTask: BackupTask = NULL_TASK
    private var runningTask: BackupTask? = null
    private var mobileAutoEnable = false
    /**
     * lateinit, so calling addAssets, clearTasks or findActiveTask before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mScheduler: Scheduler

    override fun init() {
        // A single thread means every handler that observes on mScheduler runs one at a time, in
        // arrival order, which is what lets the plain var flags and the task sets change without
        // locks.
        val singleExe = Executors.newFixedThreadPool(1, NamedThreadFactory("BackupMgr", false))
        mScheduler = Schedulers.from(singleExe)

        // distinctUntilChanged keeps a repeated value from setting the flags and rescheduling
        // again.
        disposables.add(networkSignal.state.distinctUntilChanged()
                .observeOn(mScheduler)
                .subscribe { isReady: Boolean ->
                    netReady = isReady
                    Logger2.verbose(TAG, "mIsNetReady: $isReady")
                    tasks.values.forEach { task: BackupTask ->
                        task.setNetReady(isReady)
                    }
                    scheduleTask()
                })

        // combineLatest emits only after both Wi-Fi and mobileAutoEnable have emitted once, then
        // on every change of either; setWifiReady receives both values together.
        disposables.add(Observable.combineLatest(wifiSignal.state.distinctUntilChanged(), backupSetting.mobileAutoEnable.distinctUntilChanged(),
                BiFunction { isWifiReady: Boolean, isMobileAutoEnable: Boolean -> makePair(isWifiReady, isMobileAutoEnable) })
                .observeOn(mScheduler)
                .doOnError(::onWifiSignalError)
                .subscribe { pair: Pair<Boolean, Boolean> ->
                    val isWifiReady: Boolean = pair.first
                    val isMobileAutoEnable: Boolean = pair.second
                    wifiReady = isWifiReady
                    mobileAutoEnable = isMobileAutoEnable
                    Logger2.verbose(TAG, "mIsWifiReady: $wifiReady, mIsMobileAutoEnable: $mobileAutoEnable")
                    tasks.values.forEach { task: BackupTask ->
                        task.setWifiReady(isWifiReady, isMobileAutoEnable)
                    }
                    scheduleTask()
                })

        disposables.add(batterySignal.state.distinctUntilChanged()
                .observeOn(mScheduler)
                .doOnError(::onBatterySignalError)
                .subscribe { isReady: Boolean ->
                    batteryReady = isReady
                    Logger2.verbose(TAG, "mIsBatteryReady: $isReady")
                    tasks.values.forEach { task: BackupTask ->
                        task.setBatteryReady(isReady)
                    }
                    scheduleTask()
                })

        // For the own space the flag is set to true at once, on the calling thread, and no
        // spaceSignal subscription is made.
        if (spaceContext.isMySpace) {
            onSpaceChanged(true)
        } else {
            disposables.add(spaceSignal.state.distinctUntilChanged()
                    .observeOn(mScheduler)
                    .doOnError(::onSpaceSignalError)
                    .subscribe { isReady: Boolean ->
                        onSpaceChanged(isReady)
                    })
        }

        // The logging and the AND of both values run before observeOn, on the thread the sources
        // emit on; only the result reaches the task thread. Example: account true and sync false
        // give initReady false.
        disposables.add(Observable.combineLatest(accountSignal.state.distinctUntilChanged(), syncSignal.state.distinctUntilChanged(),
                BiFunction { accountReady: Boolean, syncReady: Boolean -> makePair(accountReady, syncReady) })
                .doOnNext { pair: Pair<Boolean, Boolean> ->
                    Logger2.debug(TAG, "spaceId: ${spaceContext.spaceId}, accountReady: ${pair.first}, syncReady: ${pair.second}")
                }
                .map { pair: Pair<Boolean, Boolean> ->
                    pair.first && pair.second
                }
                .observeOn(mScheduler)
                .doOnError(::onAccountSignalError)
                .subscribe { isReady: Boolean ->
                    initReady = isReady
                    Logger2.verbose(TAG, "mIsInitReady: $isReady")
                    tasks.values.forEach { task: BackupTask ->
                        task.setInitReady(isReady)
                    }
                    scheduleTask()
                })

        disposables.add(backupSetting.backupEnable.distinctUntilChanged()
                .observeOn(mScheduler)
                .doOnError(::onBackupEnableError)
                .subscribe { isReady: Boolean ->
                    switchReady = isReady
                    Logger2.verbose(TAG, "mIsSwitchReady: $isReady")
                    tasks.values.forEach { task: BackupTask ->
                        task.setSwitchReady(isReady)
                    }
                    scheduleTask()
                })

        // Restore the persisted tasks together with their items
        val savedTasks = backupTaskRepository.getTasks()
        // getTasks may return null, in which case nothing is restored.
        if (savedTasks != null) {
            for (task in savedTasks) {
                // The in-memory sets are rebuilt from the stored items so that they match the item
                // table rather than what the stored task carried.
                task.allAssets.clear()
                task.remainAssets.clear()
                task.doneAssets.clear()
                val taskItems = backupItemMgr.backupTaskRepository.getTaskItems(task.taskId)
                for (item in taskItems) {
                    // item state 4: already backed up
                    if (item.state == 4) {
                        task.doneAssets.add(item.assetId)
                    } else {
                        // Unfinished items become remaining assets again, rebuilt from their
                        // stored asset id and path.
                        task.remainAssets[item.assetId] = BackupAsset(item.assetId, item.path)
                    }
                    task.allAssets.add(item.assetId)
                }
                // refreshState runs once the sets are rebuilt; applyReadyStates then copies
                // whatever flags the handlers have set so far, so a restored task does not wait
                // for the next signal change.
                task.refreshState()
                applyReadyStates(task)
                tasks[task.taskId] = task
            }
        }

        // Item state changes move assets between the task sets, on the same serial thread.
        disposables.add(backupItemMgr.allItemStates
                .observeOn(mScheduler)
                .doOnError(::onStartItemMgrError)
                .subscribe(::onItemStatusChanged, ::logStartItemError))
        // The restored tasks are scheduled once they are loaded.
        disposables.add(Observable.just(0)
                .observeOn(mScheduler)
                .doOnNext(::onStartTasking)
                .subscribe(::onStartTaskingDone, ::logStartTaskingError))
    }

    /**
     * Reached from the spaceSignal subscription or, for the own space, directly from init.
     */
    private fun onSpaceChanged(isReady: Boolean) {
        spaceReady = isReady
        Logger2.verbose(TAG, "mIsSpaceReady: $isReady")
        tasks.values.forEach { task: BackupTask ->
            task.setSpaceReady(isReady)
        }
        scheduleTask()
    }

    /**
     * Returns at once. The work runs later on the task thread, and its errors only reach
     * logAddAssetsError; an empty list returns before anything else happens.
     */
    fun addAssets(type: Int, assets: List<BackupAsset>) {
        waitInitDone()
        if (assets.isEmpty()) {
            return
        }
        // Types 2 and 3 switch the backup setting on before any task is touched.
        if (type == 2 || type == 3) {
            backupSetting.setState(true)
        }
        Logger2.debug(TAG, "addAssets, type：$type assets" + assets)
        waitInitDone()
        Observable.just(0).map { _: Int ->
            var task: BackupTask? = null
            // type 6 always gets a task of its own
            if (type != 6) {
                // Reuses the first task of the same type found in the map; otherwise a new
                // BackupTask of this type is created.
                task = tasks.values.find {
                    it.type == type
                }
            }
            if (task == null) {
                task = BackupTask()
                task.type = type
            }
            // Put in the map first, then inserted into the repository for an unknown id or updated
            // for a known one.
            tasks[task.taskId] = task
            if (backupTaskRepository.getTask(task.taskId) == null) {
                backupTaskRepository.insertTask(task)
            } else {
                backupTaskRepository.updateTask(task)
            }

            if (assets.isEmpty()) {
                Logger2.debug("BackupTask", "empty targets, skip")
            } else {
                val assetIds = ArrayList<String>(assets.size)
                Logger2.debug("BackupTask", "onAppend ---> assets.size = " + assets.size)
                for (asset in assets) {
                    assetIds.add(asset.assetId)
                    task.remainAssets[asset.assetId] = asset
                }
                // Re-adding an asset that was already done moves it from done back to remaining,
                // so it is backed up again.
                task.doneAssets.removeAll(assetIds)
                task.allAssets.addAll(assetIds)
                // ERROR and DONE go back to NORMAL so priorityOf ranks the task positively again:
                // type 2 in DONE scores 20 - 101 = -81 and is never chosen, while in NORMAL it
                // scores 20 + 100 = 120.
                when (task.state) {
                    TASK_STATE_INIT, TASK_STATE_ACTIVE, TASK_STATE_NORMAL, TASK_STATE_PAUSE -> {
                        // state stays as it is
                    }
                    TASK_STATE_ERROR -> task.setState(TASK_STATE_NORMAL, 0)
                    TASK_STATE_DONE -> {
                        Logger2.debug("BackupTask", "onAdd in state done!!")
                        task.setState(TASK_STATE_NORMAL, 0)
                    }
                    else -> Logger2.error("BackupTask", "state default:" + task.state)
                }
            }
            // Starts a timer keyed by task id; onItemStatusChanged stops it when the task finishes
            // and reports the duration.
            Analytics.markStart("backupTask", task.taskId.toString())

            val itemMgr = backupItemMgr
            val taskId = task.taskId
            val items = ArrayList<BackupItem>()
            for (asset in assets) {
                items.add(BackupItem(asset.assetId, asset.path))
            }
            // The items are inserted, then replaceItems ties them to this task id.
            itemMgr.backupTaskRepository.insertItems(items)
            itemMgr.backupTaskRepository.replaceItems(taskId, items)

            // A task that is already running gets the new assets directly, because scheduleTask
            // does not restart a task that stays on top.
            if (task.state == TASK_STATE_ACTIVE) {
                backupItemMgr.startBackup(assets)
            }
            applyReadyStates(task)
            scheduleTask()
            task
        }.subscribeOn(mScheduler).subscribe(::onAddAssetsDone, ::logAddAssetsError)
    }

    /**
     * Returns the first task of type 1, whatever its state, or null; the map is read on the
     * calling thread.
     */
    fun findActiveTask(): BackupTask? {
        waitInitDone()
        val task = tasks.values.find {
            it.type == 1
        }
        return task
    }

    /** Forgets every task, on the task thread; the running one is stopped by the rescheduling. */
    fun clearTasks() {
        waitInitDone()
        // blockingSubscribe makes the caller wait until the map is cleared, the rescheduling has
        // run and the empty status list has been published.
        Observable.just(0).doOnNext {
            tasks.clear()
            scheduleTask()
            saveTaskStatus()
        }.subscribeOn(mScheduler).blockingSubscribe()
    }

    /**
     * Called on the task thread from scheduleTask, onItemStatusChanged and clearTasks.
     */
    fun saveTaskStatus() {
        val statusList = ArrayList<BackupTaskStatus>()
        tasks.values.forEach {
            statusList.add(BackupTaskStatus(it))
        }
        taskStatusSubject.onNext(statusList)
    }

    fun scheduleTask() {
        Logger2.debug(TAG, "scheduleTask")
        tasks.values.forEach {
            Logger2.debug(TAG, it.toString())
        }

        // Strict > means ties keep the task met first in map iteration order, and a task replaces
        // NULL_TASK only if it ranks above it.
        topTask = NULL_TASK
        tasks.values.forEach {
            if (priorityOf(it) > priorityOf(topTask)) {
                topTask = it
            }
        }
        Logger2.debug(TAG, "mTopPrioryTask: $topTask")
        topTaskSubject.onNext(topTask)

        Logger2.debug(TAG, "switchTask")
        // Switches when the top task changed or the running one no longer has a positive priority.
        // A null runningTask scores PRIORITY_EXPIRED, so with nothing running this is always true;
        // a task that stays on top with a positive priority is neither stopped nor restarted.
        if (runningTask != topTask || priorityOf(runningTask) <= 0) {
            runningTask?.run {
                Logger2.debug(TAG, "stopTask, taskId: ${taskId}")
                val itemMgr = backupItemMgr
                // Items that the item manager is running right now are set to state 0 before
                // stopRunning.
                itemMgr.runningItems.values.forEach {
                    it.item.state = 0
                }
                itemMgr.stopRunning()
                // Stored items of the stopped task are set back to state 0 in the item manager and
                // in the repository, so they are picked up again when the task restarts.
                val taskItems = itemMgr.backupTaskRepository.getTaskItems(taskId)
                val resetItems = ArrayList<BackupItem>(taskItems.size)
                for (item in taskItems) {
                    if (item.state == 4) {
                        continue
                    }
                    item.state = 0
                    resetItems.add(item)
                }
                // Only the reset items' asset ids go to updateStates, so state 4 ones keep their state.
                val assetIds = ArrayList<String>(resetItems.size)
                for (item in resetItems) {
                    assetIds.add(item.assetId)
                }
                itemMgr.updateStates(assetIds, 0, null)
                itemMgr.backupTaskRepository.updateItems(resetItems)
                itemMgr.notifyStatusChanged()
                // Only an ACTIVE task is demoted to NORMAL; PAUSE, ERROR and DONE are kept.
                if (state == TASK_STATE_ACTIVE) {
                    setState(TASK_STATE_NORMAL, 3)
                }
                saveTaskStatus()

                runningTask = null
            }
            // The top task runs only with a positive priority; otherwise runningTask stays null.
            // Example: a type 3 task in PAUSE scores 30 - 100 = -70 and is not started.
            if (priorityOf(topTask) > 0) {
                runningTask = topTask
            }

            runningTask?.run {
                Logger2.debug(TAG, "startTask, taskId: ${taskId}")
                // Hands a list copy of the remaining assets to the item manager, then marks the
                // task ACTIVE, which adds 1 to its priority: between two type 2 tasks the active
                // one scores 121 against 120 and keeps winning.
                backupItemMgr.startBackup(remainAssets.values.toList())
                setState(TASK_STATE_ACTIVE, 0)
            }
        }

        // Published on every pass, whether or not the running task changed.
        saveTaskStatus()
    }

    /**
     * Copies the manager's cached flags onto one task, used for restored tasks and for tasks
     * touched by addAssets.
     */
    private fun applyReadyStates(task: BackupTask) {
        task.setNetReady(netReady)
        task.setWifiReady(wifiReady, mobileAutoEnable)
        task.setBatteryReady(batteryReady)
        task.setInitReady(initReady)
        task.setSpaceReady(spaceReady)
        task.setSwitchReady(switchReady)
    }

    /**
     * Each change is applied to every task in the map. remove is a no-op for a task that lacks the
     * asset, but state 4 adds the id to doneAssets of every task.
     */
    private fun onItemStatusChanged(list: List<AssetChange>) {
        for (task in tasks.values) {
            run statusLoop@{
                for (status in list) {
                    // Any state other than 1, 4 and 5 leaves this task's sets as they are; later
                    // entries in the list are still applied and refreshState still runs.
                    when (status.state) {
                        // States 1 and 5 drop the asset from both sets; allAssets still keeps its
                        // id.
                        1, 5 -> {
                            task.remainAssets.remove(status.assetId)
                            task.doneAssets.remove(status.assetId)
                        }
                        4 -> {
                            task.remainAssets.remove(status.assetId)
                            task.doneAssets.add(status.assetId)
                        }
                        else -> {}
                    }
                }
                task.refreshState()
            }
            if (task.state == TASK_STATE_DONE) {
                saveTaskStatus()
                val taskId = task.taskId
                Logger2.debug(TAG, "removeTaskInternal, taskId: $taskId")
                // If the task has already left the map, the cleanup is skipped.
                val removedTask = tasks[taskId] ?: continue
                backupTaskRepository.deleteTask(removedTask.taskId)
                val itemMgr = backupItemMgr
                // Assets no longer held by any task are removed from the item manager, set to
                // state 5 and deleted from the item table.
                val noTaskAssets = itemMgr.backupTaskRepository.selectNoTaskAssets()
                itemMgr.removeAssets(noTaskAssets)
                itemMgr.updateStates(noTaskAssets, 5, null)
                itemMgr.backupTaskRepository.removeItemsByAssets(noTaskAssets)
                itemMgr.notifyAssetsRemoved()
                Logger2.debug("BackupTask", "onRemove")
                // If stopping the timer throws, the duration is reported as -1.
                val duration: Long = try {
                    Analytics.stopTimer("backupTask", removedTask.taskId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    -1L
                }
                // Example: 3 done out of 4 assets gives 0.75.
                val doneRatio = removedTask.doneAssets.size.toFloat() / removedTask.allAssets.size
                Analytics.report("backupTask", spaceContext.spaceId, removedTask.type, duration,
                        removedTask.doneAssets.size, removedTask.allAssets.size, doneRatio)
                // continue skips the updateTask below, so a deleted task is not written back.
                tasks.remove(taskId)
                continue
            }
            // Every unfinished task is written back after each batch of changes.
            backupTaskRepository.updateTask(task)
        }
        // A single rescheduling follows the whole batch.
        scheduleTask()
    }

    /**
     * Runs once from init, queued on the task thread behind the work already there, so the
     * restored tasks are ranked and the winner started.
     */
    private fun onStartTasking(value: Int?) {
        scheduleTask()
    }

    /**
     * Null and type 0 both give PRIORITY_EXPIRED. Otherwise the result is type * 10 plus a state
     * offset: INIT and NORMAL 100, ACTIVE 101, PAUSE -100, ERROR and DONE -101, any other state 0.
     * Example: type 1 NORMAL gives 110 and type 2 NORMAL gives 120, so the higher type wins while
     * both can run; for types below 10, PAUSE, ERROR and DONE always give a score of zero or less.
     */
    private fun priorityOf(task: BackupTask?): Int {
        if (task == null) {
            return PRIORITY_EXPIRED
        }

        if (task.type == 0) {
            return PRIORITY_EXPIRED
        }

        val actual = when (task.state) {
            TASK_STATE_INIT -> 100
            TASK_STATE_ACTIVE -> 101
            TASK_STATE_NORMAL -> 100
            TASK_STATE_PAUSE -> -100
            TASK_STATE_ERROR -> -101
            TASK_STATE_DONE -> -101
            else -> PRIORITY_INIT
        }
        return task.type * 10 + actual
    }

    companion object {

        private const val TAG = "BackupTaskMgr"

        /**
         * State codes compared with task.state and passed to setState.
         */
        private const val TASK_STATE_INIT = 0
        private const val TASK_STATE_ACTIVE = 1
        private const val TASK_STATE_NORMAL = 2
        private const val TASK_STATE_PAUSE = 3
        private const val TASK_STATE_ERROR = 4
        private const val TASK_STATE_DONE = 5

        /**
         * PRIORITY_EXPIRED lies far below any type * 10 plus offset for small types; PRIORITY_INIT
         * is the offset for unknown states.
         */
        private const val PRIORITY_EXPIRED = -1000
        private const val PRIORITY_INIT = 0

        private fun makePair(first: Boolean, second: Boolean): Pair<Boolean, Boolean> {
            return Pair(first, second)
        }

        /**
         * Lives in the companion, so every manager shares the same sentinel task.
         */
        private val NULL_TASK = BackupTask()

        private fun onAddAssetsDone(task: BackupTask) {
            Logger2.debug(TAG, "addAssets.done.task:$task")
        }

        /**
         * Each of these handlers posts an RxInterceptEvent tagged "backup" that names the stream
         * that failed and carries its formatted stack trace.
         */
        private fun onSpaceSignalError(e: Throwable) {
            ErrorReporter.post(RxInterceptEvent("backup", TAG, "monitor space signal: ${StackTraceFormatter.format(e.stackTrace, 30, false)}"))
        }

        private fun onAccountSignalError(e: Throwable) {
            ErrorReporter.post(RxInterceptEvent("backup", TAG, "monitor accountSignal and syncSignal: ${StackTraceFormatter.format(e.stackTrace, 30, false)}"))
        }

        private fun onBackupEnableError(e: Throwable) {
            ErrorReporter.post(RxInterceptEvent("backup", TAG, "monitor backup enable: ${StackTraceFormatter.format(e.stackTrace, 30, false)}"))
        }

        private fun onWifiSignalError(e: Throwable) {
            ErrorReporter.post(RxInterceptEvent("backup", TAG, "monitor wifi and backupSettings: ${StackTraceFormatter.format(e.stackTrace, 30, false)}"))
        }

        private fun onBatterySignalError(e: Throwable) {
            ErrorReporter.post(RxInterceptEvent("backup", TAG, "monitor battery status: ${StackTraceFormatter.format(e.stackTrace, 30, false)}"))
        }

        private fun onStartItemMgrError(e: Throwable) {
            ErrorReporter.post(RxInterceptEvent("backup", TAG, "start itemMgr: ${StackTraceFormatter.format(e.stackTrace, 30, false)}"))
        }

        private fun onStartTaskingDone(value: Int?) {
            Logger2.debug(TAG, "startTasking.dome:")
        }

        /**
         * Handlers for the one-shot streams only log the error and print its stack trace.
         */
        private fun logStartTaskingError(throwable: Throwable) {
            Logger2.error(TAG, "startTasking.err:$throwable")
            throwable.printStackTrace()
        }

        private fun logStartItemError(it: Throwable) {
            it.printStackTrace()
            Logger2.error(TAG, "startItemMgr.err:$it")
        }

        private fun logAddAssetsError(it: Throwable) {
            Logger2.error(TAG, "addAssets.err:$it")
            it.printStackTrace()
        }
    }

}
