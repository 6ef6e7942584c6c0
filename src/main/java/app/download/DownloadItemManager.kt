/*
 * Keeps download requests moving from the store into running downloads and back out. Items carry a
 * state code; fillNewItems takes WAITING items up to the concurrency limit, marks them PROGRESS in
 * runningItems and starts each job on a shared thread pool. Each job's ItemDownloadListener
 * reports progress, success or error, and these pass through gotoState into updateState, which
 * stores and publishes the new state. When a transition asks for scheduling, removeEndedItems
 * drops every non-PROGRESS entry from memory and calls fillNewItems again, so the end of one
 * download starts the next.
 */
package app.download

import app.asset.entry.AssetEntryMgr
import app.space.SpaceContext
import app.download.listener.DownloadPathListener
import app.download.listener.DownloadStore
import app.download.task.AssetDownloader
import app.download.task.DownloadCallback
import app.download.task.DownloadItem
import app.download.task.DownloadProgress
import app.util.NamedThreadFactory
import n.b.z.u.EpSchedulers as Schedulers
import app.prefs.AppPrefs
import app.analytics.Analytics
import app.util.Logger2
import app.util.monitor.ApiException
import n.b.z.monitor.ClientException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DownloadItemManager(
    private val spaceContext: SpaceContext,
    private val assetEntryMgr: AssetEntryMgr,
    val downloadTaskRepository: DownloadStore,
    private val downloadExecutor: AssetDownloader,
    private val itemCompleteHandler: DownloadPathListener
) {
    private val logTag = "DownloadItemMgr"
    private val defaultConcurrentCount = 1
    /**
     * requestId:downloadItem
     */
    val runningItems: ConcurrentHashMap<Long, DownloadItem> = ConcurrentHashMap()

    /**
     * Gives new subscribers the latest snapshot of runningItems, starting from an empty list;
     * notifyItemsChanged pushes fresh copies.
     */
    val allItemsSubject: BehaviorSubject<List<DownloadItem>> = BehaviorSubject.createDefault(ArrayList())

    /**
     * Serialized because updates come both from callers and from download threads; as a
     * PublishSubject it gives subscribers only the changes made after they subscribe.
     */
    private val allItemStatus: Subject<DownloadItem> = PublishSubject.create<DownloadItem>().toSerialized()
    // max running requests
    private var maxConcurrentCount: Int = -1

    companion object {
        /**
         * State codes kept in each item's state and in the store; updateState also accepts 5,
         * which deletes records instead of storing a state.
         */
        const val IDLE = 0
        const val WAITING = 1
        const val PROGRESS = 2
        const val DONE = 3
        const val ERROR = 4

        /**
         * Shared by every manager instance, so at most ten jobs run at once whatever
         * maxConcurrentExecutorSize says.
         */
        private val threadPool: ExecutorService =
            Executors.newFixedThreadPool(10, NamedThreadFactory("DownloadExecutor", false))
    }

    init {
        // the subject is created but never kept
        BehaviorSubject.createDefault("")
    }

    /**
     * Each emission is a fresh DownloadItem copy, so subscribers do not hold the instance that
     * download threads keep updating.
     */
    val observeItemStatus: Observable<DownloadItem>
        get() = allItemStatus.subscribeOn(Schedulers.background()).map { it: DownloadItem ->
            copyItem(
                it
            )
        }

    val maxConcurrentExecutorSize: Int
        get() {
            // The config value is read once and cached, and negative values fall back to 1. A
            // config value of 0 is stored but fails the > 0 check, so the config is read again on
            // each access and fillNewItems starts nothing.
            if (maxConcurrentCount > 0) {
                return maxConcurrentCount
            }
            val config = AppPrefs.getInstance().libraConfig
            var maxDownloadExecutor = config.maxDownloadExecutor
            Logger2.verbose(logTag, "get max download executor size from libra config $maxDownloadExecutor")
            if (maxDownloadExecutor < 0) {
                maxDownloadExecutor = defaultConcurrentCount
            }
            maxConcurrentCount = maxDownloadExecutor
            return maxDownloadExecutor
        }

    private fun copyItem(it: DownloadItem): DownloadItem {
        return DownloadItem(it)
    }

    fun copyItems(items: List<DownloadItem>): List<DownloadItem> {
        return items.map { DownloadItem(it) }
    }

    /**
     * Emits the live instance, which observeItemStatus copies per subscriber, then republishes the
     * running snapshot.
     */
    private fun updateItemStatus(item: DownloadItem) {
        Logger2.info(logTag, "updateStatus: $item")
        allItemStatus.onNext(item)
        notifyItemsChanged()
    }

    private fun notifyItemsChanged() {
        val items = ArrayList<DownloadItem>()
        for (item in runningItems.values) {
            items.add(DownloadItem(item))
        }

        allItemsSubject.onNext(items)
    }


    /**
     * Serializes callers so the size check and insertions happen together; the lock is reentrant,
     * which matters because a failing startDownload calls back into removeEndedItems and this
     * method on the same thread.
     */
    @Synchronized
    private fun fillNewItems() {
        // Example: with a limit of 2 and 2 running it returns at once; with 1 running it reads up
        // to 2 WAITING items and the loop stops after adding one.
        if (runningItems.size >= maxConcurrentExecutorSize) {
            Logger2.debug(logTag, "mRunningItems.size >= MAX_POOL_SIZE")
            return
        }
        // Running items are still WAITING in the store and come back here, so up to the full limit
        // is asked for; starting stops once the limit is reached.
        val pendingItems = downloadTaskRepository.getRange(WAITING, maxConcurrentExecutorSize)

        Logger2.debug(logTag, "fillNew items pending:" + pendingItems.size)
        for (pendingItem in pendingItems) {
            if (runningItems.size >= maxConcurrentExecutorSize) break
            if (!runningItems.containsKey(pendingItem.requestId)) {
                // An item with the same sourcePath as a running download is skipped and stays
                // WAITING, so two jobs for one file are not started together.
                val same = runningItems.values.firstOrNull { it.sourcePath == pendingItem.sourcePath }
                if (same != null) {
                    continue
                }

                runningItems[pendingItem.requestId] = pendingItem
                for (item in listOf(pendingItem)) {
                    // PROGRESS is set only in memory; updateState rejects PROGRESS, so the store
                    // keeps WAITING for running items.
                    item.state.getAndSet(PROGRESS)
                    updateItemStatus(item)
                }
                startDownload(pendingItem)
                Logger2.debug(logTag, "fill.new.updateState:${pendingItem.assetId}")
            }
        }
    }

    private fun startDownload(pendingItem: DownloadItem) {
        // Both failures go through setItemState(ERROR); since the item was just set to PROGRESS
        // and is in runningItems, gotoState stores it as ERROR and reschedules.
        val assetEntry = assetEntryMgr.getFirstEntryByAssetId(pendingItem.assetId)
        if (assetEntry == null) {
            pendingItem.downloadInfo = ClientException.of("assetEntry == null")
            setItemState(ERROR, pendingItem)
            return
        }
        if (!assetEntry.hasCloud()) {
            pendingItem.downloadInfo = ClientException.of("assetEntry has no cloud")
            setItemState(ERROR, pendingItem)
            return
        }
        val downloadFileOnExists = AppPrefs.getInstance().libraConfig.downloadFileOnExists
        // The item's own state object is passed, so the job and this manager share it.
        val job = downloadExecutor.dispatchDownloadJob(
            pendingItem.assetId,
            pendingItem.state,
            assetEntry,
            pendingItem.sourcePath,
            ItemDownloadListener(pendingItem, this),
            downloadFileOnExists
        )
        // Kept on the item so cancelItem can reach the job's future.
        pendingItem.listener = job
        threadPool.execute(job.future)
    }

    /**
     * The last item's state stands for the whole list, so callers such as setStateAll pass groups
     * that share one state. Example: WAITING items asked to go IDLE are stored as IDLE and then
     * removeEndedItems runs.
     */
    fun gotoState(state: Int, items: List<DownloadItem>) {
        val representState = (items.lastOrNull() ?: return).state.get()
        Logger2.debug(logTag, "goto state from $representState to $state, $items")
        var needSchedule = false
        when (state) {
            IDLE -> when (representState) {
                IDLE -> {}
                WAITING -> {
                    updateState(IDLE, items); needSchedule = true
                }
                ERROR -> updateState(IDLE, items)
                else -> Logger2.error(logTag, "not support from $representState to IDLE")
            }
            WAITING -> {
                when (representState) {
                    IDLE -> {
                        updateState(WAITING, items)
                        // Reschedules only when a slot is free; otherwise the items wait for a
                        // running download to end.
                        if (runningItems.size < maxConcurrentExecutorSize) {
                            needSchedule = true
                        }
                    }
                    WAITING -> needSchedule = true
                    else -> Logger2.error(logTag, "cannot goto waiting from $representState")
                }
            }
            PROGRESS -> {
                Logger2.error(logTag, "not support goto progress via gotoState method")
            }
            // DONE is applied whatever the current state, and progress is rebuilt from the file on
            // disk, so finished and total bytes both equal its length (0 when the file is
            // missing).
            DONE -> {
                for (item in items) {
                    item.state.getAndSet(DONE)

                    val bytes = File(item.sourcePath).length()
                    val progress = DownloadProgress(DONE, bytes, bytes)
                    item.progress = progress
                    Logger2.debug(logTag, "updateDoneStatus progress :$progress")
                    // Put back into the map so the entry holds this instance until
                    // removeEndedItems drops it as no longer PROGRESS.
                    runningItems[item.requestId] = item
                    updateState(DONE, listOf(item))
                }
                needSchedule = true
            }
            ERROR -> {
                when (representState) {
                    PROGRESS -> {
                        for (item in items) {
                            // Only items still in the running map are failed; items already
                            // cancelled or removed are skipped.
                            if (!runningItems.containsKey(item.requestId)) {
                                Logger2.error(logTag, "$item is not running")
                                continue
                            }
                            item.state.getAndSet(ERROR)

                            runningItems[item.requestId] = item
                            Logger2.debug(logTag, "updateErrorStatus :$item")
                            updateState(ERROR, listOf(item))
                        }
                        needSchedule = true
                    }
                    ERROR -> {}
                    else -> {
                        Logger2.error(logTag, "not support goto ERROR from $representState")
                    }
                }
            }
            else -> {}
        }
        // Drops every entry that is no longer PROGRESS and starts the next WAITING items.
        if (needSchedule) {
            removeEndedItems()
        }
    }

    /**
     * Groups the items by their current state and moves each group to [state]
     */
    fun setStateAll(state: Int, items: List<DownloadItem>) {
        var idleItems: MutableList<DownloadItem>? = null
        var waitingItems: MutableList<DownloadItem>? = null
        var progressItems: MutableList<DownloadItem>? = null
        var errorItems: MutableList<DownloadItem>? = null
        // DONE items and unknown codes fall into no group and are left unchanged.
        for (item in items) {
            when (item.state.get()) {
                IDLE -> idleItems = (idleItems ?: ArrayList()).apply { add(item) }
                WAITING -> waitingItems = (waitingItems ?: ArrayList()).apply { add(item) }
                PROGRESS -> progressItems = (progressItems ?: ArrayList()).apply { add(item) }
                ERROR -> errorItems = (errorItems ?: ArrayList()).apply { add(item) }
                else -> {}
            }
        }
        // Groups are handled in the order IDLE, WAITING, PROGRESS, ERROR; each gotoState call may
        // reschedule, so later groups meet an updated running set.
        for (group in listOf(idleItems, waitingItems, progressItems, errorItems)) {
            if (group == null) {
                continue
            }
            gotoState(state, group)
        }
    }

    /**
     * Every item's state is set and published first, then the store is written: ERROR writes whole
     * items, keeping downloadInfo; 5 deletes the records; any other state updates only the status.
     */
    fun updateState(state: Int, items: Collection<DownloadItem>) {
        if (state == PROGRESS) {
            Logger2.error(logTag, "don't update progress via this method")
            return
        }
        val requestIds: MutableList<Long> = ArrayList()
        for (item in items) {
            item.state.getAndSet(state)
            updateItemStatus(item)
            requestIds.add(item.requestId)
        }
        if (state == ERROR) {
            downloadTaskRepository.update(items.toList())
        } else if (state == 5) {
            // records in this state are removed by request id
            downloadTaskRepository.delete(requestIds)
        } else {
            // Ids go to the store in chunks of 800; for example, 1700 ids make calls for 0–800,
            // 800–1600 and 1600–1700.
            val chunkSize = 800
            var slice = 0
            while (slice * chunkSize < requestIds.size) {
                var end = slice * chunkSize + chunkSize
                if (end >= requestIds.size) {
                    end = requestIds.size
                }
                val subList = requestIds.subList(slice * chunkSize, end)
                downloadTaskRepository.updateStatus(subList, state)
                slice++
            }
        }
    }

    /**
     * Deletes the given items' records by request id, 100 ids per delete call.
     */
    fun persistItems(items: List<DownloadItem>) {
        items.chunked(100).forEach { subList ->
            val requestIdList = ArrayList<Long>(0)
            for (pendingItem in subList) {
                requestIdList.add(pendingItem.requestId)
            }
            downloadTaskRepository.delete(requestIdList)
        }
    }

    fun loadErrorItems(page: Int): MutableCollection<DownloadItem> {
        return downloadTaskRepository.getPage(ERROR)
    }

    fun loadDoneItems(page: Int): MutableCollection<DownloadItem> {
        return downloadTaskRepository.getPage(DONE)
    }

    /**
     * Scans every running entry; a match has its job's future cancelled with interruption and is
     * then stored and published as IDLE, while its map entry stays until the next
     * removeEndedItems.
     */
    fun cancelItem(requestId: Long) {
        val iterator: Iterator<*> = runningItems.elements().iterator()
        while (iterator.hasNext()) {
            val next: DownloadItem = iterator.next() as DownloadItem
            // 找出 requestId 对应的 future, 并中断他
            if (next.requestId == requestId) {
                next.listener?.future?.cancel(true)
                updateState(IDLE, listOf(next))
            }
        }
    }

    fun getItems(): List<DownloadItem> = downloadTaskRepository.getItems()

    fun getItems(state: Int): List<DownloadItem> = downloadTaskRepository.getPage(state)

    fun getItems(requestIds: List<Long>): List<DownloadItem> = downloadTaskRepository.getItems(requestIds)

    /**
     * Writes the appended items to the store (insert or replace by request id); persistItems is the
     * one that deletes.
     */
    fun removeItems(items: List<DownloadItem>) {
        downloadTaskRepository.update(items)
    }

    /**
     * Stops the running downloads of these assets and drops their records (state 5).
     */
    fun cancelItems(assetIds: List<String>) {
        // Only items the store still has are handled; running ones have their jobs cancelled
        // before the records are deleted.
        val items = downloadTaskRepository.getItemsByAssetIds(assetIds)
        for (item in items) {
            if (runningItems.containsKey(item.requestId)) {
                cancelItem(item.requestId)
            }
        }
        updateState(5, items)
        removeEndedItems()
    }

    /**
     * Drops the records of these requests (state 5), so they leave the task's lists too.
     */
    fun clearItems(requestIds: List<Long>) {
        updateState(5, getItems(requestIds))
    }

    private fun setItemState(state: Int, item: DownloadItem) {
        gotoState(state, listOf(item))
    }

    /**
     * remove from memory
     * if no longer in progress
     */
    fun removeEndedItems() {
        // Removes through the iterator, which ConcurrentHashMap allows while other threads add
        // entries, then publishes the snapshot and fills free slots.
        Logger2.debug(logTag, "schedule:")
        val iterator = runningItems.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            Logger2.debug(logTag, "item state :" + entry.value.state + "| id: " + entry.value.requestId)
            val representState = entry.value.state.get()
            if (representState != PROGRESS) {
                Logger2.debug(logTag, "download itemmgr removeEnded:" + entry.value.requestId)
                iterator.remove()
            }
        }
        notifyItemsChanged()
        fillNewItems()
    }

    /**
     * One instance per started job, with its own timing state for throttling progress reports.
     */
    private class ItemDownloadListener(private val item: DownloadItem, private val manager: DownloadItemManager) :
      DownloadCallback {

      private var lastReportTime = System.currentTimeMillis()
      private var lastBytes: Long = 0

      override fun onProgress(progress: DownloadProgress) {
        val now = System.currentTimeMillis()
        // Reports at most about once per second; speed is bytes since the last report divided by
        // whole elapsed seconds, so 3,000,000 bytes over 1500 ms divides by 1 and gives 3,000,000.
        if (now - lastReportTime > 1000L) {
          progress.speed = (progress.finishedBytes - lastBytes).toFloat() / ((now - lastReportTime) / 1000).toFloat()
          item.progress = progress
          manager.runningItems[item.requestId] = item
          manager.updateItemStatus(item)
          lastReportTime = now
          lastBytes = progress.finishedBytes
        }
      }

        override fun onSuccess(filePath: String) {
          // The asset's generatedAt, or 0 when the entry or asset is missing, in which case the
          // file time is left alone.
          val timestamp = manager.assetEntryMgr
            .getFirstEntryByAssetId(item.assetId)?.asset?.generatedAt ?: 0L

          val file = File(item.sourcePath)
          if(file.exists()) {
            Logger2.info(manager.logTag, "save path = ${item.sourcePath}")

            if (timestamp > 0) {
              // 给文件重设时间
              file.setLastModified(timestamp)
            }
          }

          // The handler is told before the DONE transition, which then reads the file length for
          // the final progress.
          manager.itemCompleteHandler.onFileReady(item, filePath)
          manager.setItemState(DONE, item)
        }

        override fun onError(error: Exception) {
          Logger2.debug(manager.logTag, "onErr: assetId = ${item.assetId}, item,state: ${item.state.get()}, ${error.message}")
          // Only a PROGRESS item is failed; errors arriving after the item has left PROGRESS, such
          // as after cancelItem set it to IDLE, are only logged.
          if (item.state.get() == PROGRESS) {
            error.printStackTrace()
            // ApiException instances are kept as they are; any other exception is wrapped with
            // ClientException.from before it is stored and tracked.
            val exception = if (error is ApiException) {
              error
            } else {
              ClientException.from(error)
            }
            item.downloadInfo = exception
            Analytics.track("downloadException",
              exception.errorCode.toString(), item.downloadInfo?.message, manager.spaceContext.buildKey())
            manager.setItemState(ERROR, item)
          }
        }
      }
}
