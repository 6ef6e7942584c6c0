/*
 * Uploads backup assets on a two-thread pool, one FutureTask per asset, keyed by asset id in
 * runningItems so that a running asset is not started twice. A task not cancelled first marks its
 * item running in the repository, then hands the upload to UploadExecutor with an ItemListener.
 * Completion or failure removes the task from runningItems, writes the final state and republishes
 * the running list. Three streams report progress: runningItemsOb the running tasks, allItemStates
 * each batch of state changes, and stateSignal the upload speed, which drops to 0 once nothing
 * runs.
 */
package app.backup.task

import android.os.SystemClock
import app.backup.repository.TaskRepository
import app.space.SpaceContext
import app.util.Logger2
import app.util.NamedThreadFactory
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import kotlin.jvm.internal.Ref

/**
 * Runs the uploads of the backup items that BackupTaskMgr starts, records every item state in the
 * task repository and publishes the changes. Item state: 0 waiting, 1 uploaded, 2 uploading,
 * 4 failed, 5 removed.
 */
class BackupItemManager(
    val spaceContext: SpaceContext,
    @JvmField val backupTaskRepository: TaskRepository,
    private val uploadExecutor: UploadExecutor,
) {
    /**
     * Written both by the caller of startBackup and by the upload threads, hence a concurrent map.
     */
    @JvmField
    val runningItems = ConcurrentHashMap<String, UploadTask>()

    /**
     * A BehaviorSubject, so a late subscriber gets the current running list at once.
     */
    @JvmField
    val runningItemsOb: BehaviorSubject<List<UploadTask>> = BehaviorSubject.createDefault(emptyList())

    /**
     * Every state change of items, in the order they were recorded.
     */
    val allItemStates: PublishSubject<List<AssetChange>> = PublishSubject.create()

    val stateSignal: BehaviorSubject<SpeedStats> = BehaviorSubject.createDefault(SpeedStats(0))

    private val executor: ExecutorService =
        Executors.newFixedThreadPool(UPLOAD_THREADS, NamedThreadFactory("BackupUpload", false))

    /**
     * Written on upload threads and reset by notifyStatusChanged, which can run on another thread.
     */
    @Volatile
    private var speedStart = 0L
    @Volatile
    private var speedBytes = 0L

    /**
     * Items that failed to upload.
     */
    fun observeSummary(): Observable<List<BackupItem>> {
        return backupTaskRepository.observeItemsByState(STATE_ERROR).toObservable()
    }

    fun startBackup(assets: List<BackupAsset>) {
        for (asset in assets) {
            // A running asset is skipped, together with the path from the new request, so a
            // repeated request does not upload it twice.
            if (runningItems.containsKey(asset.assetId)) {
                continue
            }
            val task = UploadTask(asset, BackupItem(asset.assetId, asset.path))
            // The ref is filled once the FutureTask exists, so runUpload, running inside that same
            // FutureTask, can see its own cancellation and pass it to the uploader.
            val ref = Ref.ObjectRef<FutureTask<Any>?>()
            val future = FutureTask<Any>(Callable { runUpload(task, ref) })
            ref.element = future
            task.future = future
            // Registered before execute, so even a very fast completion finds its task to remove.
            runningItems[asset.assetId] = task
            executor.execute(future)
        }
        Logger2.debug(TAG, "startBackup: ${assets.size}, running: ${runningItems.size}")
        notifyStatusChanged()
    }

    private fun runUpload(task: UploadTask, ref: Ref.ObjectRef<FutureTask<Any>?>): Any {
        val assetId = task.asset.assetId
        // Catches a cancel that lands after the pool has started the task but before any state has
        // been written.
        if (ref.element?.isCancelled == true) {
            return Unit
        }
        task.item.state = STATE_RUNNING
        updateStates(listOf(assetId), STATE_RUNNING, null)
        // The upload mode is the type of the task the item belongs to.
        val uploadMode = backupTaskRepository.findIdByKey(assetId)
            ?.let { backupTaskRepository.getTask(it)?.type } ?: 0
        // When the item has no stored task, mode 0 is used.
        UploadExecutor.uploadAsset(uploadExecutor, assetId, task.asset.path, ItemListener(task), ref, uploadMode)
        return Unit
    }

    private inner class ItemListener(private val task: UploadTask) : UploadListener {
        override fun onProgress(progress: UploadProgress) {
            task.progress = progress
            updateSpeed(progress)
        }

        override fun onComplete() {
            val assetId = task.asset.assetId
            // an empty file reports completion twice; only the first one counts
            if (runningItems.remove(assetId, task)) {
                Logger2.debug(TAG, "upload done: $assetId")
                task.item.state = STATE_DONE
                updateStates(listOf(assetId), STATE_DONE, null)
                // the asset now carries its cloud copy, so the queue row is no longer needed
                backupTaskRepository.removeItemsByAssets(listOf(assetId))
                notifyStatusChanged()
            }
        }

        override fun onError(e: Exception) {
            val assetId = task.asset.assetId
            if (runningItems.remove(assetId, task)) {
                Logger2.warn(TAG, "upload failed: $assetId, $e")
                task.item.state = STATE_ERROR
                task.item.error = e
                // The whole item, error included, is written rather than just the state, and the
                // published change carries the exception, so observeSummary lists the item as
                // failed.
                backupTaskRepository.updateItems(listOf(task.item))
                allItemStates.onNext(listOf(AssetChange(assetId, STATE_ERROR, e)))
                notifyStatusChanged()
            }
        }
    }

    /**
     * Speed is bytes per second since the first progress after the running list last emptied; e.g.
     * 3,000,000 bytes past the offset after 1,500 ms gives 3,000,000 × 1000 / 1500 = 2,000,000.
     */
    private fun updateSpeed(progress: UploadProgress) {
        val now = SystemClock.elapsedRealtime()
        if (speedStart == 0L) {
            speedStart = now
        }
        speedBytes = progress.uploadedBytes - progress.offset
        val elapsed = now - speedStart
        // Skips the first call, when elapsed is still 0, to avoid dividing by zero.
        if (elapsed > 0) {
            progress.speed = speedBytes * 1000 / elapsed
            stateSignal.onNext(SpeedStats(progress.speed))
        }
    }

    /**
     * Cancels every running upload; the items keep their rows.
     */
    fun stopRunning() {
        // cancel(true) interrupts an upload in progress; a task still queued never runs its body.
        for (task in runningItems.values) {
            task.future?.cancel(true)
        }
        // With the map cleared, late onComplete or onError calls from the cancelled uploads find
        // no match and are dropped; the running list is republished only by a later
        // notifyStatusChanged.
        runningItems.clear()
    }

    /**
     * Cancels the uploads of assets that left the backup.
     */
    fun removeAssets(assetIds: List<String>) {
        for (assetId in assetIds) {
            // The task is removed before it is cancelled, so its listener's late calls are
            // ignored; republishing is left to notifyAssetsRemoved.
            runningItems.remove(assetId)?.future?.cancel(true)
        }
    }

    fun updateStates(assetIds: List<String>, state: Int, error: Exception?) {
        // An empty list writes nothing and emits nothing.
        if (assetIds.isEmpty()) {
            return
        }
        backupTaskRepository.updateStates(assetIds, state)
        // One emission per call, holding one change per asset, all with the same state and error.
        allItemStates.onNext(assetIds.map { AssetChange(it, state, error) })
    }

    fun notifyStatusChanged() {
        // A copy, so subscribers get a snapshot rather than a live view of the map.
        runningItemsOb.onNext(ArrayList(runningItems.values))
        // Once nothing runs, speed timing restarts from the next upload's first progress.
        if (runningItems.isEmpty()) {
            speedStart = 0L
            stateSignal.onNext(SpeedStats(0))
        }
    }

    fun notifyAssetsRemoved() {
        notifyStatusChanged()
    }

    companion object {
        private const val TAG = "BackupItemMgr"
        /**
         * At most two uploads run at once; further tasks wait in the pool's queue.
         */
        private const val UPLOAD_THREADS = 2

        const val STATE_WAITING = 0
        const val STATE_DONE = 1
        const val STATE_RUNNING = 2
        const val STATE_ERROR = 4
        const val STATE_REMOVED = 5

        /** Whether the change is about the given asset. */
        @JvmStatic
        fun matchesAsset(assetId: String, change: AssetChange): Boolean = change.assetId == assetId

        /** The asset's stored state as a change (state 0 when it is not queued). */
        @JvmStatic
        fun initialStatus(itemManager: BackupItemManager, assetId: String): AssetChange {
            val item = itemManager.backupTaskRepository.getItemByKey(assetId)
            // An asset with no stored item reads as waiting, with no error.
            return AssetChange(assetId, item?.state ?: STATE_WAITING, item?.error)
        }
    }
}
