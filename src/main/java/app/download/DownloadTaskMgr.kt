/*
 * Runs the download queue of one space on a one-thread scheduler and keeps a DownloadTask in step
 * with it. start() rebuilds the task's allItems, remainItems and errorItems maps from
 * DownloadItemManager, then listens to item status changes and to the enable switch. Turning
 * downloads on calls gotoState(1), which hands the remaining items to setStateAll(1). Turning them
 * off calls gotoState(2), which cancels running remaining items and sets them to state 0.
 * appendTask adds items and starts the task, and changes are pushed to observers through a
 * BehaviorSubject read via observeStatus().
 */
package app.download

import android.text.TextUtils
import app.asset.entry.AssetEntryMgr
import app.domain.repository.AssetExtraInfoRepository
import app.download.task.DownloadItem
import app.download.task.DownloadSwitch
import app.download.task.DownloadTask
import app.prefs.AppPrefs
import app.space.SpaceContext
import app.util.Logger2
import app.util.NamedThreadFactory
import n.b.z.u.EpSchedulers
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.getExtensionIndex
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DownloadTaskMgr constructor(
    private val spaceContext: SpaceContext,
    @JvmField val downloadItemMgr: DownloadItemManager,
    @JvmField val downloadSetting: DownloadSwitch,
    @JvmField val assetExtraRepository: AssetExtraInfoRepository,
    @JvmField val assetEntryMgr: AssetEntryMgr,
) {
    /**
     * One mutable instance, edited in place; every status emission passes this same object, not a
     * copy.
     */
    val downloadTask = DownloadTask()
    @JvmField val disposables = CompositeDisposable()
    /**
     * Seeded with downloadTask, so a new subscriber gets the current task at once instead of
     * waiting for a change.
     */
    private val downloadStatus = BehaviorSubject.createDefault(downloadTask)
    /**
     * A single thread, so work posted here runs one job at a time in submission order, and the
     * maps are never edited by two callbacks at once.
     */
    @JvmField val scheduler = Schedulers.from(
        Executors.newFixedThreadPool(
            1,
            NamedThreadFactory("DownloadTaskMgr${spaceContext.spaceType}", false)
        )
    )

    /**
     * The reload is submitted before the listeners, so on the single thread the maps are rebuilt
     * before any status event queued through observeOn(scheduler) is handled.
     */
    fun start() {
        Single.just(0)
            .doOnSuccess { reloadTasks(it) }
            .subscribeOn(scheduler)
            .subscribe()

        val dis: Disposable = downloadItemMgr.observeItemStatus
            .observeOn(scheduler)
            .doOnSubscribe { logItemMgrStart(it) }
            .subscribe({ onItemChanged(it) }, { logStartItemWorkingError(it) })

        disposables.add(dis)

        // Wrapping in just(0).flatMap makes downloadEnable() get called on the scheduler;
        // distinctUntilChanged means onEnableChanged runs only when the value actually flips.
        val dis2: Disposable = Observable.just(0)
            .flatMap { downloadSetting.downloadEnable().distinctUntilChanged() }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doOnSubscribe { logStartWorking() }
            .doOnNext { logEnable(it) }
            .subscribe({ onEnableChanged(it) }, { logError(it) })

        disposables.add(dis2)
    }

    fun runOnScheduler(f: () -> Unit) {
        Single.just(0)
            .doOnSuccess { f() }
            .subscribeOn(scheduler)
            .subscribe()
    }

    /**
     * Sorts by item state. For example, an item in state 4 lands in errorItems and allItems, one
     * in 0, 1 or 2 in remainItems and allItems, and one in 3 or 5 only in allItems.
     */
    fun reloadTasks(it: Int) {
        downloadTask.errorItems.clear()
        downloadTask.remainItems.clear()
        downloadTask.allItems.clear()

        val toDos = downloadItemMgr.getItems()

        for (downloadItem in toDos) {
            val itemSnapshot = DownloadTask.ItemSnapshot(downloadItem)
            if (downloadItem.state.get() == 4) {
                downloadTask.errorItems[downloadItem.requestId] = itemSnapshot
            } else if (downloadItem.state.get() <= 2) {
                downloadTask.remainItems[downloadItem.requestId] = itemSnapshot
            }
            downloadTask.allItems[downloadItem.requestId] = itemSnapshot
        }
    }

    private fun logStartWorking() {
        Logger2.info(TAG, "downloadTaskMgr start working!")
    }

    fun onEnableChanged(it: Boolean) {
        // With nothing remaining, the task state stays as it is even though the switch changed.
        if (downloadTask.remainItems.isEmpty()) {
            Logger2.debug(TAG, "nothing remain todo, skip")
            return
        }
        if (it) {
            gotoState(1)
        } else {
            gotoState(2)
        }
    }

    fun logEnable(it: Boolean?) {
        Logger2.info(TAG, "downloadEnable = $it")
    }

    fun logStartItemWorkingError(it: Throwable) {
        Logger2.error(TAG, "Cause by ${it.cause}, ${it.message}")
    }

    fun logError(it: Throwable) {
        Logger2.error(TAG, it.message)
    }

    /**
     * Items in state 4 move from remaining to errors, and items in state 3 or 5 leave both maps;
     * state 2 only sets the task to 3 without updateState. Every branch ends by notifying
     * observers.
     */
    private fun onItemChanged(downloadItem: DownloadItem) {
        when (downloadItem.state.get()) {
            4 -> {
                downloadTask.remainItems.remove(downloadItem.requestId)
                downloadTask.errorItems[downloadItem.requestId] =
                    DownloadTask.ItemSnapshot(downloadItem)
                downloadTask.updateState()
            }
            2 -> {
                downloadTask.state = 3
            }
            3 -> {
                downloadTask.remainItems.remove(downloadItem.requestId)
                downloadTask.errorItems.remove(downloadItem.requestId)
                downloadTask.updateState()
            }
            5 -> {
                downloadTask.remainItems.remove(downloadItem.requestId)
                downloadTask.errorItems.remove(downloadItem.requestId)
                downloadTask.updateState()
            }
            else -> {
                downloadTask.updateState()
            }
        }
        notifyStatus()
    }

    private fun notifyStatus() {
        Logger2.debug(TAG, downloadTask.toString())

        // Observers throttle this in observeStatus, so rapid item changes collapse into at most
        // one delivery per second.
        downloadStatus.onNext(downloadTask)
    }

    fun setDownloadEnable(enable: Boolean) {
        // Persists the flag, then emits it on downloadEnable(), which feeds the listener set up in
        // start().
        AppPrefs.getInstance().setDownloadEnable(enable)
        downloadSetting.downloadEnable().onNext(enable)
    }

    /**
     * Nothing runs until the caller subscribes; the body then runs on the scheduler and emits the
     * same downloadTask instance.
     */
    fun appendTask(downloadItems: List<DownloadItem>): Single<DownloadTask> {
        return Single.just(0)
            .map {
                setDownloadEnable(true)

                Logger2.debug(TAG, "appendTask:$downloadItems")

                // Each item is put back into the remaining set even if it had failed before, so
                // gotoState(1) below will include it.
                downloadItems.forEach {
                    // 移除错误列表
                    downloadTask.errorItems.remove(it.requestId)
                    downloadTask.allItems[it.requestId] = DownloadTask.ItemSnapshot(it)
                    downloadTask.remainItems[it.requestId] = DownloadTask.ItemSnapshot(it)
                }

                // 分成合适的大小进行添加
                downloadItems.chunked(100).forEach {
                    // Items returned by getItems(4) whose request id is not in the current chunk
                    // are moved to state 5 before the chunk is passed to removeItems.
                    val needDeleteItems = downloadItemMgr.getItems(4).filter { downloadItem ->
                        it.none { it.requestId == downloadItem.requestId }
                    }
                    downloadItemMgr.updateState(5, needDeleteItems)
                    downloadItemMgr.removeItems(it)
                }

                // The task state changes only if it was 0 or 2, but remaining items are handed to
                // setStateAll either way.
                gotoState(1)

                downloadTask
            }
            .doOnSubscribe { logDownloadSize(downloadItems, it) }
            .doOnSuccess { downloadStatus.onNext(downloadTask) }
            .doOnError { logTaskError(it) }
            .subscribeOn(scheduler)
    }

    fun gotoState(state: Int) {
        Logger2.debug(TAG, "goto state from ${downloadTask.state} to $state")
        when (state) {
            2 -> {
                downloadTask.state = 2
                notifyStatus()

                // Only items this task still counts as remaining are affected; running items
                // outside remainItems keep running.
                val itemIds = downloadTask.remainItems.map { it.value.requestId }

                downloadItemMgr.runningItems.values.forEach {
                    if (itemIds.contains(it.requestId)) {
                        downloadItemMgr.cancelItem(it.requestId)
                    }
                }

                // Read after the cancels above, so the items set to state 0 are the ones just
                // cancelled or still waiting.
                val toSuspend = downloadItemMgr.getItems(itemIds)

                downloadItemMgr.updateState(0, toSuspend)
                downloadItemMgr.removeEndedItems()
            }

            1 -> {
                // If the task is already in 1 or 3, it is left as is and no extra status is sent;
                // the item scheduling below still runs.
                if (downloadTask.state == 0 || downloadTask.state == 2) {
                    downloadTask.state = 1
                    notifyStatus()
                } else {
                    Logger2.debug(TAG, "task has already start")
                }

                if (!downloadTask.remainItems.isEmpty()) {
                    // setStateAll, not updateState: only gotoState schedules, so waiting items start.
                    downloadItemMgr.setStateAll(
                        1,
                        downloadItemMgr.getItems(downloadTask.remainItems.map { it.value.requestId })
                    )
                }
            }

            // States 3, 4 and 5 are only logged here; onItemChanged is the path in this class that
            // sets the task to 3.
            3 -> {
                Logger2.debug(TAG, "not support goto $state")
            }

            4 -> {
                Logger2.debug(TAG, "not support goto $state")
            }

            5 -> {
                Logger2.debug(TAG, "not support goto $state")
            }

            0 -> {
                Logger2.debug(TAG, "init state $state")
            }
        }
    }

    private fun logDownloadSize(downloadItems: List<DownloadItem>, disposable: Disposable) {
        Logger2.debug(TAG, "downloadItems size :${downloadItems.size}")
    }

    private fun logTaskError(it: Throwable) {
        Logger2.error(TAG, "err:${it.message}")
    }

    fun logItemMgrStart(disposable: Disposable) {
        Logger2.info(TAG, "downloadItemMgr start working!")
    }

    fun observeStatus(): Observable<DownloadTask> {
        // throttleLast keeps the latest emission of each one-second window; dropping the earlier
        // ones loses nothing, since they all carry the same instance.
        return downloadStatus.throttleLast(1, TimeUnit.SECONDS).subscribeOn(EpSchedulers.io())
    }

    /**
     * Posted to the scheduler and not awaited; this method leaves downloadTask's maps as they are.
     */
    fun cancelAssets(assets: List<String>) {
        Single.just(0)
            .doOnSuccess {
                downloadItemMgr.cancelItems(assets)
            }
            .subscribeOn(scheduler)
            .subscribe()
    }

    fun clearItems(itemIds: List<Long>) {
        Single.just(0)
            .doOnSuccess {
                downloadItemMgr.clearItems(itemIds)
            }
            .subscribeOn(scheduler)
            .subscribe()
    }

    /**
     * Builds "IMG_" plus generatedAt read as epoch milliseconds and formatted as
     * yyyyMMdd_HHmmss_SSS in the default time zone, plus the extension; an empty extension falls
     * back to mp4 for video and jpg otherwise. Two assets generated in the same millisecond with
     * the same extension get the same name.
     */
    fun buildFileName(entry: AssetEntry): String {
        val sb = StringBuffer()
        var extension = getExtensionIndex(entry.asset.mimeIndex)
        if (TextUtils.isEmpty(extension)) {
            if (entry.asset.isVideo) {
                extension = "mp4"
            } else {
                extension = "jpg"
            }
        }
        val dateString =
            SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(Date(entry.asset.generatedAt))
        return sb.append("IMG_").append(dateString).append(".$extension").toString()
    }

    companion object {
        private const val TAG = "DownloadTaskMgr"
    }
}
