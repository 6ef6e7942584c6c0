/*
 * Groups a space's assets into folders and publishes the folder map. init subscribes once to a
 * query over the space's assets. Each result moves onto a single-thread scheduler, is throttled to
 * at most one per second and goes to batchHandleAssets. That method rebuilds the map from scratch,
 * assigns each asset its folder, then fills in per-folder counts. Folder state is touched only
 * from that one thread, and each change is pushed through foldersSubject.
 */
package app.asset.entry

import app.event.ErrorReporter
import app.domain.repository.AssetExtraInfoRepository
import app.space.SpaceContext
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.util.NamedThreadFactory
import app.util.StoragePaths
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Folder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import io.reactivex.BackpressureStrategy
import io.reactivex.FlowableSubscriber
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import org.reactivestreams.Subscription

class FolderManager(private val spaceContext: SpaceContext,
                    private val assetQueryMgr: AssetQueryMgr,
                    private val assetExtraRepository: AssetExtraInfoRepository
) : AbsLoadingStateEntity() {
    private var initialized = false
    /**
     * Rebuilt on every snapshot and emitted as-is, so subscribers hold this same live map rather
     * than a copy.
     */
    private val folders = HashMap<String, Folder>()
    val foldersSubject: Subject<Map<String, Folder>> = BehaviorSubject.create<Map<String, Folder>>()
    private val disposables = CompositeDisposable()
    private val logTag = "AssetFolderMgr${spaceContext.spaceId}"
    /**
     * Backed by one thread, so each batchHandleAssets run finishes before the next starts.
     */
    private lateinit var mScheduler: Scheduler

    init {
        mScheduler = Schedulers.from(
                Executors.newFixedThreadPool(1, NamedThreadFactory("AssetFolderMgr${spaceContext.spaceType}", false)))
    }

    @Synchronized
    override fun init() {
        // Repeated calls return here, so the query is subscribed only once per instance.
        if (initialized) {
            return
        }
        initialized = true
        Logger2.debug(logTag, "space:${spaceContext.spaceId} init")
        val assetQuery = AssetQuery.create(spaceContext).notDistinct()
        assetQueryMgr.observeQuery(assetQuery).run {
            toFlowable(BackpressureStrategy.LATEST) }.run {
            // A prefetch of 1 with LATEST keeps only the newest snapshot while the thread is busy.
            // throttleLast then emits the last snapshot of each one-second window, so a burst of
            // changes becomes one rebuild.
            observeOn(mScheduler, false, 1) }.run{
            throttleLast(1, TimeUnit.SECONDS, mScheduler) }.run {
            map { it.get() } } .run {
            doOnNext { assets: List<AssetEntry> -> batchHandleAssets(assets) } }.subscribe(
                object : FlowableSubscriber<Any> {
                    override fun onSubscribe(s: Subscription) {
                        s.request(Long.MAX_VALUE)
                        Logger2.debug(logTag, "onSubscribe")
                        ObjectHelper.requireNonNull(s, "subscription is null")
                        disposables.add(Disposables.fromSubscription(s))
                    }
                    override fun onNext(dataSnapShot: Any) {
                        // Runs after every processed snapshot, not only the first.
                        markFullLoaded()
                        Logger2.verbose(logTag, "onNext")
                    }

                    // No retry follows, so the stream ends here and the folder map is no longer
                    // rebuilt.
                    override fun onError(t: Throwable) {
                        Logger2.error(logTag, t)
                        ErrorReporter.report("assetQueryMgr.change: ", "folder", "AssetFolderMgr", t)
                    }

                    override fun onComplete() {
                        Logger2.error(logTag, "onComplete")
                    }
                })
    }

    private fun notifyFolders() {
        Logger2.verbose(logTag, "notifyFolders:${folders.size}")
        foldersSubject.onNext(folders)
    }

    private fun getOrCreateFolder(sourcePath: String, assetId: String): Folder {
        // The lookup key is the lowercase file name StoragePaths derives from the path. When that
        // is null or unmatched, a new folder is created, stored under folder.path, and its cover
        // is the asset that triggered its creation.
        var folder = StoragePaths.getFileNameLowerCase(sourcePath)?.let { folders[it] }
        if (folder == null) {
            folder = Folder(sourcePath)
            folder.coverAssetId = assetId
            folders[folder.path] = folder
        }
        return folder
    }

    private fun batchHandleAssets(assets: List<AssetEntry>) {
        // 清空数据
        folders.clear()
        Logger2.debug(logTag, "batchHandleAssets:${assets.size}")
        // Chunks bound each getBatch lookup to 900 ids: 2000 assets run as 900, 900 and 200. The
        // map is published after each chunk, before counts are set.
        for (batch in assets.chunked(900)) {
            // 1.先处理本地 和 有图路径的直接分配
            for (asset in batch.filter { it.hasLocal() && !it.resourcePath.isNullOrEmpty() }) {
                asset.folder = getOrCreateFolder(
                        asset.resourcePath!!, asset.asset.localId)
            }

            val aMap = HashMap<String, Folder>()

            // 2.处理没有本地路径的资源
            for (assetExtraInfo in assetExtraRepository.getBatch(batch.filter {
                !it.hasLocal()
            }.map { it.id })) {
                if (assetExtraInfo.sourcePath.isNullOrEmpty()) continue
                // Every source path with the "ios:" prefix shares one fixed folder key instead of
                // getting its own path.
                val key = if (assetExtraInfo.sourcePath!!.startsWith("ios:"))
                    "iOS备份/xxx"
                else
                    assetExtraInfo.sourcePath!!
                val folder = getOrCreateFolder(key, assetExtraInfo.assetId)
                aMap[assetExtraInfo.assetId] = folder
            }

            // 3.关联没有本地路径的资源到对应的folder
            for (asset in batch.filter { !it.hasLocal() }) {
                // Assets without an extra-info entry are skipped and keep whatever folder they
                // held from an earlier snapshot.
                val folder = aMap[asset.asset.localId] ?: continue
                asset.folder = folder
            }
            notifyFolders()
        }

        // 更新folder配置
        assets.groupBy{
            it.folder
        }.filterKeys {
            it != null
        }.forEach { (t, u) ->
            folders[t!!.path]?.let {
                it.assetCount = u.size
                it.waitBackupCount = u.filter { it1: AssetEntry -> it1.hasLocal() && !it1.hasCloud() }.size
                it.localAssetCount = u.filter { it2: AssetEntry -> it2.hasLocal() }.size
            }
        }
        notifyFolders()
        Logger2.debug(logTag, "batchHandleAssets.finished:${folders.values.size}")

    }
}
