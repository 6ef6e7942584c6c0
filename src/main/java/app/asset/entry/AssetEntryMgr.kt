/*
 * Keeps in-memory lists of displayable asset entries for one space by joining assets from
 * AssetStore with local file entries from LocalEntryStore. Changes from either store go through a
 * combined, throttled pipeline on one worker thread. That pipeline first attaches or clears
 * entries on each Asset (updateEntriesMap) and then rebuilds the published lists and hidden flags
 * (generateAllEntries). Callers can force the same two steps synchronously through reload or the
 * slow path of getOrCreateAssetByPaths. The lookup methods first block until entriesSubject has
 * emitted once, which also starts the pipeline lazily.
 */
package app.asset.entry

import android.text.TextUtils
import app.event.ErrorReporter
import app.space.SpaceContext
import app.util.AbsLoadingStateEntity
import app.util.Logger2
import app.util.NamedThreadFactory
import app.util.StoragePaths
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryWithLocal
import cn.lorriren.domain.core.entity.Tag
import common.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableSubscriber
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import org.reactivestreams.Subscription
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class AssetEntryMgr(
        private val assetStore: AssetStore,
        private val tagStore: TagStore,
        private val localEntryStore: LocalEntryStore,
        private val configStore: ConfigStore,
        private val spaceContext: SpaceContext) : AbsLoadingStateEntity() {

    /**
     * Emits the size of entries after each rebuild; as a BehaviorSubject it replays the latest
     * count, so blockingFirst returns at once after the first rebuild and waits before it.
     */
    private val entriesSubject: Subject<Int> = BehaviorSubject.create()
    /**
     * Both lists are replaced by new lists in generateAllEntries, so readers on other threads see
     * a whole snapshot; entries holds one first entry per asset, and allEntries adds every asset's
     * other entries.
     */
    @Volatile
    var entries: List<AssetEntry> = ArrayList()
    @Volatile
    var allEntries: List<AssetEntry> = ArrayList()

    /**
     * Holds the pipeline subscription made in init; disposing it stops the automatic refreshes.
     */
    @JvmField val disposables = CompositeDisposable()

    /**
     * Read and set only inside the synchronized init, so the pipeline is built once per instance.
     */
    private var initialized = false
    private val tag = "AssetEntryMgr" + spaceContext.spaceId

    private lateinit var mScheduler: Scheduler

    init {
        // A single thread runs every refresh, both the throttled pipeline and the blocking manual
        // ones, so refreshes run one after another.
        val singleExe = Executors.newFixedThreadPool(1, NamedThreadFactory("AssetEntryMgr" + spaceContext.spaceType, false))
        mScheduler = Schedulers.from(singleExe)
    }

    /**
     * Returns the first entry for each path. When every path already resolves to an asset with a
     * first entry, that list is returned as is. Otherwise missing local entries are created from
     * the media store and a full refresh runs synchronously. The result then has one slot per
     * path, null where creation failed or the asset still has no first entry.
     */
    fun getOrCreateAssetByPaths(paths: List<String>, assetAttrs: List<LongArray?>? = null, isScreenshot: Boolean = false): List<AssetEntry?> {
        val assets = paths.mapNotNull { path ->
            getAssetByPath(path)
        }
        //实际用户看到的文件
        val entries: List<AssetEntry?> = assets.mapNotNull { it.firstEntry }
        //文件比预期少，--->实际不存在
        if (entries.size != paths.size) {
            // asset id for every path, null where no asset could be created
            val localFiles = ArrayList<String?>()
            // accumulated creation cost, local entries are flushed once it exceeds one second
            var totalCost = 0.0
            val bufferPaths = mutableListOf<LocalEntryStore.Entry>()
            val lltag = "LocalEntryStore"
            for (path in paths) {
                // A known entry that is still valid is reused without querying the media store.
                val knownEntry = localEntryStore.entryMap[path]?.takeIf { it.isValid }
                if (knownEntry != null) {
                    localFiles.add(knownEntry.md5)
                    bufferPaths.add(knownEntry)
                    Logger2.verbose(lltag, "getOrCreateAssetByPaths.hasKnownAsset:$path")
                } else {
                    var entry: LocalEntryStore.Entry? = null
                    var assetId: String? = null
                    // The cost is compared against milliseconds below, so the measured time is
                    // treated as milliseconds.
                    val cost = ToastUtils.measureCost {
                        entry = localEntryStore.createFromMediaStore(path, assetAttrs, isScreenshot)
                        assetId = entry?.md5
                    }
                    // A null or empty md5 counts as failure and adds null, so localFiles stays
                    // aligned with paths.
                    if (!TextUtils.isEmpty(assetId) && entry != null) {
                        localFiles.add(assetId!!)
                    } else {
                        localFiles.add(null)
                        Logger2.error(lltag, "getOrCreateAssetByPaths.createFromMediaStore.assetNull:$path")
                    }
                    Logger2.verbose(lltag, "createAssetEntry cost = $cost")
                    totalCost += cost
                    Logger2.verbose(lltag, "totalCost = $totalCost")
                    // Listeners are notified after each second of accumulated creation work; for
                    // example, costs of 400 and 700 sum to 1100, which exceeds 1000, triggers a
                    // notify and resets the sum to 0.
                    if (totalCost > TimeUnit.SECONDS.toMillis(1L)) {
                        Logger2.verbose(lltag, "invoke appendLocalAssetEntries, bufferPaths.size = ${bufferPaths.size}")
                        localEntryStore.notifyLocalEntries()
                        totalCost = 0.0
                    }
                }
            }
            // Notifies once more for entries created after the last flush, then rebuilds on
            // mScheduler and blocks until the assets carry entries for the new paths, so the
            // lookups below can find them.
            localEntryStore.notifyLocalEntries()
            Logger2.debug(tag, "manual refresh")
            Single.just(0)
                    .subscribeOn(mScheduler)
                    .map { fetchAssetsAndPaths(it) }
                    .map { refreshAndCount(it) }
                    .blockingGet()
            Logger2.debug(tag, "manual refresh end")
            return localFiles.map { if (it == null) null else getFirstEntryByAssetId(it) }
        }
        return entries
    }

    /**
     * Runs the same fetch, map update and list rebuild as the pipeline, but on demand, blocking
     * the caller until mScheduler has finished.
     */
    private fun reload() {
        Single.just(0)
                .subscribeOn(mScheduler)
                .map { fetchAssetsAndPaths(it) }
                .map { refreshAndCount(it) }
                .blockingGet()
    }

    /**
     * With init set, the asset store is initialised and a blocking reload runs before the lookup.
     * Ids with no asset or no first entry are skipped, so the result can be shorter than the
     * input.
     */
    fun getAssetEntriesByIds(assetIdList: Collection<String>, init: Boolean = false): List<AssetEntry> {
        if (init) {
            assetStore.init()
            reload()
        }
        val result = mutableListOf<AssetEntry>()
        if (!ToastUtils.isEmpty(assetIdList)) {
            for (assetId in assetIdList) {
                val v = getFirstEntryByAssetId(assetId)
                if (v != null) {
                    result.add(v)
                }
            }
        }
        return result
    }

    private fun getAssetByPath(path: String): Asset? {
        val assetId = localEntryStore.getMd5ByPath(path)
        // The md5 recorded for a local path is used as the asset id; a path without one is passed
        // to getAsset as the id itself.
        return if (assetId != null) assetStore.getAsset(assetId) else assetStore.getAsset(path)
    }

    /**
     * Starts the pipeline on first use; LATEST backpressure keeps only the newest count for slow
     * subscribers.
     */
    fun entriesFlowable(): Flowable<Int> {
        init()
        return entriesSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Synchronized together with the initialized flag, so concurrent first callers build only one
     * subscription.
     */
    @Synchronized
    override fun init() {
        if (initialized) {
            return
        }
        initialized = true
        Logger2.debug(tag, "space:${spaceContext.spaceId} init")
        // combineLatest emits only after both subjects have emitted once, then on any change of
        // either. observeOn with a buffer of one and throttleLast of one second collapse bursts of
        // changes into at most one refresh per second on mScheduler.
        Observable.combineLatest(
                assetStore.assetsChangedSubject, localEntryStore.apply { init() }.entriesSubject, BiFunction(this::newPair))
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(mScheduler, false, 1)
                .throttleLast(1L, TimeUnit.SECONDS, mScheduler)
                .map {
                    throttleAndFetchAssets(it)
                }.doOnNext {
                    // Must run before refreshAssets, because generateAllEntries reads the entries
                    // that updateEntriesMap attaches to each asset.
                    refreshEntries(it)
                }.doOnNext {
                    refreshAssets(it)
                }
                .subscribe(object : FlowableSubscriber<Any> {
                    override fun onSubscribe(s: Subscription) {
                        s.request(Long.MAX_VALUE)
                        Logger2.debug(tag, "onSubscribe")
                        // Registering the subscription lets disposing disposables cancel the
                        // pipeline.
                        disposables.add(Disposables.fromSubscription(s))
                    }

                    override fun onNext(dataSnapShot: Any) {
                        markFullLoaded()
                        Logger2.verbose(tag, "onNext")
                    }

                    // After onError the stream is terminated, so later store changes trigger no
                    // refresh and only the blocking manual refreshes rebuild entries. The report
                    // carries at most 30 stack frames.
                    override fun onError(t: Throwable) {
                        Logger2.debug(tag, t.toString())
                        ErrorReporter.report("asset_entry", "AssetEntryMgr",
                                "combine assetStore and localEntryStore: " + "Cause by " + t.stackTrace.take(30).joinToString(", "))
                    }

                    override fun onComplete() {
                        Logger2.error(tag, "onComplete")
                    }
                })
    }

    /**
     * entryId serves both as the path that finds the asset and as the id of the entry to return.
     * The first entry is checked first, then otherEntries, and null is returned when neither
     * matches.
     */
    fun getEntry(entryId: String): AssetEntry? {
        // Blocks until the first rebuild has published entries.
        entriesFlowable().blockingFirst()
        val asset = getAssetByPath(entryId)
        if (asset == null) {
            Logger2.error(tag, "getEntry but asset is null:$entryId")
            return null
        }
        val entry = asset.firstEntry ?: return null
        if (entry.id == entryId) {
            return entry
        }
        return asset.otherEntries?.firstOrNull { it.id == entryId }
    }

    /**
     * Returns null, logging which step failed, when the asset is unknown or has no first entry
     * yet.
     */
    fun getFirstEntryByAssetId(assetId: String): AssetEntry? {
        entriesFlowable().blockingFirst()
        val asset = assetStore.getAsset(assetId)
        if (asset != null) {
            val firstEntry = asset.firstEntry
            if (firstEntry != null) {
                return firstEntry
            } else {
                Logger2.info(tag, "getFirstAssetEntry is null")
            }
        } else {
            Logger2.info(tag, "getAsset is null")
        }
        return null
    }

    private fun newPair(assets: Int, t2: List<LocalEntryStore.Entry>) = Pair(assets, t2)

    /**
     * The Int from assetsChangedSubject appears only in the log; it is replaced by a fresh asset
     * list read on the worker thread.
     */
    private fun throttleAndFetchAssets(pair: Pair<Int, List<LocalEntryStore.Entry>>): Pair<List<Asset>, List<LocalEntryStore.Entry>> {
        Logger2.verbose(tag, "combineLatest.throttled assets:${pair.first} paths:${pair.second.size} on thread ${Thread.currentThread().name}")
        return Pair(assetStore.getAssets(false), pair.second).apply {
            Logger2.verbose(tag, "get assets done")
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun fetchAssetsAndPaths(it: Int): Pair<List<Asset>, List<LocalEntryStore.Entry>> {
        val assets = assetStore.getAssets()
        localEntryStore.init()
        val paths = localEntryStore.entriesSubject.value ?: emptyList()
        return Pair(assets, paths)
    }

    /**
     * Assets without a first entry still add their otherEntries to allEntries. For example, two
     * assets, one of them with two other entries, give entries a size of 2 and allEntries a size
     * of 4.
     */
    private fun generateAllEntries(assets: List<Asset>) {
        Logger2.verbose(tag, "generateAllEntries.begin")
        val entriesWithoutOther = mutableListOf<AssetEntry>()
        val entriesWithOther = mutableListOf<AssetEntry>()
        val hiddenLocalIds = tagStore.getAssetLocalIds(Tag.TAG_ID_HIDDEN.toLong())
        assets.forEach { asset: Asset ->
            asset.firstEntry?.apply {
                // The hidden tag wins over everything and an asset with a cloud copy is shown. A
                // local-only entry is shown only when the lowercase name of its parent folder is
                // whitelisted with isShowInLib true; a missing folder or whitelist entry leaves it
                // hidden. If none of these cases applies, isHidden keeps its previous value.
                if (hiddenLocalIds.contains(this.asset.localId)) {
                    isHidden = true
                } else if (this.asset.hasCloud()) {
                    isHidden = false
                } else if (hasLocal()) {
                    // only folders whitelisted for the photo library are shown
                    isHidden = !(StoragePaths.getParentDir(resourcePath!!)?.let { dir ->
                        configStore.photoLibWhiteListMap[StoragePaths.getDirNameLowerCase(dir)]?.isShowInLib
                    } ?: false)
                }
                entriesWithoutOther.add(this)
                entriesWithOther.add(this)
            }
            asset.otherEntries?.apply { entriesWithOther.addAll(this) }
        }

        entries = entriesWithoutOther
        allEntries = entriesWithOther

        Logger2.debug(tag, "generateAllEntries.end:${allEntries.size}")
        Logger2.debug(tag, "space:${spaceContext.spaceId} updateEntries:${entries.size}")
        // Emitting after both fields are set lets subscribers read the new lists as soon as they
        // receive the count.
        entriesSubject.onNext(entries.size)
    }

    @Synchronized
    private fun updateEntriesMap(assets: List<Asset>, localEntries: List<LocalEntryStore.Entry>) {
        Logger2.debug(tag, "updateMap,assets:${assets.size}, paths:${localEntries.size}")
        // With duplicate paths, the last entry in the list wins.
        val pathList = localEntries.map { it.path to it }.toMap()
        // local entries keyed by path
        val assetIdByPath = HashMap<String, LocalEntryStore.Entry>(pathList)
        clearStaleEntries(assets, assetIdByPath)
        assetIdByPath.forEach { entry ->
            val assetId = localEntryStore.getMd5ByPath(entry.key)
            if (assetId == null) {
                Logger2.error(tag, "updateMap but assetIdByPath is null:$entry")
                return@forEach
            }
            val asset = assetStore.getAsset(assetId, false) ?: return@forEach
            val firstEntry = asset.firstEntry
            // A first entry without a resource path is replaced by the local entry rather than
            // kept beside it.
            val needBackupEntry = firstEntry != null && firstEntry.resourcePath == null
            if (needBackupEntry) {
                asset.clearEntries()
            }
            asset.addEntry(AssetEntryWithLocal(asset, entry.key, entry.value.mediaStoreId))
        }
        Logger2.verbose(tag, "create path entries:${assetIdByPath.size}")
        var withoutPathCount = 0
        assets.forEach {
            // Assets that gained no local entry get a cloud-only entry when cloudId is nonzero; in
            // both the video clip branch and the other branch, a cloudId of 0 leaves the asset
            // without entries.
            if (it.firstEntry == null) {
                val entry =
                        if (it.isVideoClip) {
                            if (it.cloudId != 0L) {
                                AssetEntry(it)
                            } else {
                                null
                            }
                        } else {
                            if (it.cloudId != 0L) {
                                AssetEntry(it)
                            } else {
                                null
                            }
                        }?.also { entry ->
                            it.addEntry(entry)
                        }
                if (entry != null) {
                    withoutPathCount++
                }
            }
        }
        Logger2.verbose(tag, "create non path entries:$withoutPathCount")
    }

    /**
     * Decides per asset whether its entries are rebuilt. Assets with other entries are cleared,
     * and assets with no entry or a path-less first entry are left alone. An asset whose single
     * entry path is still in the map keeps that entry, and the path is removed so it is not added
     * twice; otherwise the asset is cleared. For example, /a.jpg still present keeps asset A,
     * while /b.jpg absent clears asset B.
     */
    private fun clearStaleEntries(assets: List<Asset>, assetIdByPath: HashMap<String, LocalEntryStore.Entry>) {
        var i = 0
        assets.forEach forEachAsset@{ asset ->
            if (asset.otherEntries != null) {
                asset.clearEntries()
            } else {
                val entry = asset.firstEntry
                if (entry?.resourcePath == null) {
                    return@forEachAsset
                } else {
                    // entries whose path is still known are kept and need no new path entry
                    if (assetIdByPath.containsKey(entry.resourcePath!!)) {
                        assetIdByPath.remove(entry.resourcePath!!)
                        return@forEachAsset
                    }
                    asset.clearEntries()
                }
            }
            i++
        }
        Logger2.verbose(tag, "asset.clearEntries():$i")
    }

    private fun refreshEntries(it: Pair<List<Asset>, List<LocalEntryStore.Entry>>) {
        updateEntriesMap(it.first, it.second)
    }

    private fun refreshAssets(it: Pair<List<Asset>, List<LocalEntryStore.Entry>>) {
        generateAllEntries(it.first)
    }

    /**
     * Runs both refresh steps in order on the calling thread; the constant 0 only gives the Single
     * a value.
     */
    private fun refreshAndCount(it: Pair<List<Asset>, List<LocalEntryStore.Entry>>): Int {
        Logger2.debug(tag, "manual refresh,dataSnapShot:${it.first.size},${it.second.size}")
        val assets = it.first
        val localEntries = it.second
        updateEntriesMap(assets, localEntries)
        generateAllEntries(assets)
        return 0
    }

}
