/*
 * Keeps an in-memory map from file path to Entry (md5, size, existence flag, media-store id,
 * import time) for local media files, backed by a path-record store and an imported-path store,
 * and turns newly seen media into saved assets. init() builds three Rx pipelines on two
 * single-thread executors. Stored records plus each media list, re-run whenever reloadSubject
 * emits, go to processLocalMedias, which creates assets for unknown paths and sends unlisted paths
 * to checkSubject. checkSubject batches entries every five seconds for checkFileExists, which
 * updates existence flags, drops size-changed entries and can request a reload; a one-minute timer
 * queues every entry for that check. entriesSubject publishes the existing entries and
 * workingSubject the busy state.
 */
package app.asset.entry

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import app.event.ErrorReporter
import app.domain.repository.AssetExtraInfoRepository
import app.domain.repository.ExifReader
import app.domain.repository.ImportedPathStore
import app.domain.repository.LocalFileAssetStore
import app.space.SpaceContext
import app.util.Logger2 as Logger
import app.util.NamedThreadFactory
import app.util.StoragePaths
import app.util.AppContextHolder
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.prefs.AppPrefs
import app.util.monitor.ApiException
import n.b.z.monitor.ClientException
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.Exif
import cn.lorriren.domain.core.entity.LocalFileAsset
import cn.lorriren.domain.core.entity.LocalMedia
import cn.lorriren.domain.core.entity.Resource
import cn.lorriren.domain.core.entity.allSupportedMimeTypes
import cn.lorriren.domain.core.entity.getMimeStr
import common.util.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.Ref

/**
 * One instance owns the entries map and both executors; until init() runs, no pipeline is
 * subscribed, so reloads, checks and the subjects carry nothing from the stores.
 */
class LocalEntryStore(
    @JvmField val localMediaStore: LocalMediaStore, //MediaStore的仓库
    private val pathMd5Repository: LocalFileAssetStore,
    private val importedPathRepository: ImportedPathStore,
    private val assetStore: AssetStore,
    private val exifRepository: ExifReader,
    private val assetExtraRepository: AssetExtraInfoRepository,
    private val spaceContext: SpaceContext,
) {
    /**
     * Set to true only by the first init() call and never reset, so every later call returns at
     * once.
     */
    var inited = false
        private set

    /**
     * Returns the same store object that was passed in as pathMd5Repository.
     */
    val localFileStore: LocalFileAssetStore get() = pathMd5Repository

    /**
     * A read-only view of the live concurrent map, not a snapshot, so its contents change while
     * the pipelines run.
     */
    val entryMap: Map<String, Entry> get() = entries

    /**
     * Reads only the in-memory map, so it returns null both for unknown paths and for entries
     * recorded without an md5, such as those stored by createAssets after a 16006 failure.
     */
    fun getMd5ByPath(path: String): String? {
        return entries[path]?.md5
    }

    /**
     * @property path String 文件路径，唯一 key
     * @property md5 String? 文件的 md5
     * @property size Long 文件大小
     * @property exists Boolean 该文件是否存在
     * @property mediaStoreId Long MediaStore 的 _id
     * @property importAt Long
     */
    class Entry(
        val path: String, //文件路径
        val md5: String?,
        val size: Long,
        var exists: Boolean,
        val mediaStoreId: Long,
        val importAt: Long,
    ) {
        /**
         * Only an entry last seen as existing with a non-empty md5 is valid, so one with md5 ""
         * and exists true is not.
         */
        val isValid: Boolean get() = exists && !md5.isNullOrEmpty()

        /**
         * The inconsistency is only reported and construction still succeeds; entries built by
         * createAssets carry a null md5 with exists false, so they pass without a report.
         */
        init {
            if (md5 == null && exists) {
                AppContextHolder.reportCoreException("md5 is null but exists is true, check logic")
            }
        }
    }

    // key 是 path（文件路径），value 是 Entry（主要是 md5）
    private val entries: MutableMap<String, Entry> = ConcurrentHashMap()
    /**
     * A BehaviorSubject, so late subscribers get the latest list; each emission is a new filtered
     * list holding only entries whose exists flag is true.
     */
    val entriesSubject: BehaviorSubject<List<Entry>> = BehaviorSubject.create()

    /**
     * Volatile because setWorking runs on singleScheduler while readers can be on other threads.
     */
    @Volatile
    var working = false//是否正在工作
        private set
    /**
     * Emits only on changes, because setWorking returns early when the value is unchanged.
     */
    @JvmField
    val workingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Holds the three subscriptions made in init(); disposing it stops reloading and all file
     * checks.
     */
    @JvmField val disposables = CompositeDisposable()

    // 是一个费时操作，检查收到的 Entry 对应的文件是不是存在！
    private val checkSubject = PublishSubject.create<Collection<Entry>>()

    // 发出数据后触发重新处理本地媒体
    private val reloadSubject = BehaviorSubject.createDefault(0)

    // 两个单线程的 Scheduler
    private val singleScheduler = Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("LocalEntryStore", false)))
    /**
     * A second single thread, separate from singleScheduler, so file checks can run while
     * processLocalMedias is busy, and two checkFileExists calls never overlap.
     */
    private val fileCheckScheduler = Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("LocalEntryStore-Check_File", false)))

    /**
     * Construction only logs; no loading starts until init() is called.
     */
    init {
        Logger.debug(TAG, "LocalEntryStore()")
    }

    /**
     * Synchronized together with the inited flag, so concurrent first calls build the pipelines
     * only once.
     */
    @Synchronized
    fun init() {
        if (inited) {
            return
        }
        inited = true
        // The combined stream becomes a Flowable with LATEST backpressure, observed on
        // singleScheduler with a buffer of one, so while a processing run is busy newer media
        // lists replace each other and only the last one is processed next. doOnError only
        // reports: the subscription then ends, and because inited stays true, init() won't build
        // it again.
        Logger.debug(TAG, "inited,space:${spaceContext}")
        //初始化，然后【取得MediaStore的列表】，处理下，然后更新
        disposables.add(
            Observable.combineLatest(
                Observable.fromCallable(
                    Callable {
                        // Runs once per subscription on singleScheduler and fills the map before
                        // the media list is requested, so processLocalMedias sees the stored
                        // records; its Boolean result is discarded by flatMap.
                        loadAssetEntries()
                    }
                ).flatMap {
                    loadLocalMedias()
                },
                reloadSubject.doOnNext(Consumer<Int> {
                    // reloadSubject starts with 0, so combineLatest fires as soon as the first
                    // media list arrives; each later value re-emits the latest media list
                    // unchanged, which re-runs processLocalMedias.
                    logReloadEvent(it)
                }),
                BiFunction { localMedias: List<LocalMedia>, _: Int -> localMedias }
            ).toFlowable(BackpressureStrategy.LATEST)
                .observeOn(singleScheduler, false, 1)
                .doOnNext { logLocalMediaCount(it) }
                .doOnNext { processLocalMedias(it) }
                .doOnError(Consumer<Throwable> { logInitError(it) })
                .subscribeOn(singleScheduler)
                .subscribe()
        )

        // buffer collects everything sent within each five-second window with no practical size
        // cap and emits an empty list for a quiet window; distinctList merges the batch, and the
        // LATEST flowable with prefetch 1 keeps only the newest batch while a check is running.
        disposables.add(
            checkSubject
                .buffer(5L, TimeUnit.SECONDS, Schedulers.computation(), Int.MAX_VALUE)
                .map {
                    distinctList(it)
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(fileCheckScheduler, false, 1)
                .doOnNext { checkFileExists(it) }
                .subscribeOn(fileCheckScheduler)
                .doOnError(Consumer<Throwable> { logCheckFileError(it) })
                .subscribe()
        )
        // Each minute a snapshot of the whole map goes through the same buffered checkSubject path
        // as other check requests.
        disposables.add(
            Observable.interval(1L, TimeUnit.MINUTES)//每分钟检查一次全部 Entry
                .observeOn(fileCheckScheduler)
                .doOnNext { emitEntriesForCheck(it) }
                .doOnNext(Consumer<Long> { logCheckAll(it) })
                .doOnError(Consumer<Throwable> { logIntervalCheckError(it) })
                .subscribe()
        )
    }

    /**
     * Reads every imported path, fetches their stored records in one batch and puts an Entry for
     * each into the map, replacing any entry with the same path, then publishes the result.
     */
    private fun loadAssetEntries(): Boolean {
        Logger.debug(TAG, "loadAssetEntries.begin")
        val paths = importedPathRepository.all.map { it.path }
        Logger.debug(TAG, "loadAssetEntries.getImported batch")
        val batch = pathMd5Repository.getBatch(paths)
        Logger.debug(TAG, "loadAssetEntries.batch get")
        val relations = batch.map {
            Entry(it.path, it.md5, it.size, it.exists, it.mediaStoreId, it.importAt)
        }
        Logger.debug(TAG, "loadAssetEntries.relations:${relations.size}")
        for (entry in relations) {
            entries[entry.path] = entry
        }
        notifyLocalEntries()
        Logger.debug(TAG, "loadAssetEntries:${paths.size}")
        return true
    }

    private fun loadLocalMedias(): Observable<List<LocalMedia>> {
        // Each list emitted by the media store is logged and passed on unchanged into
        // combineLatest.
        return localMediaStore.loadMedia().doOnNext { logLocalMedias(it) }
    }

    /**
     * Called after loads, removals, existence changes and during createAssets; entries marked
     * missing are left out of the published list.
     */
    fun notifyLocalEntries() {
        Logger.debug(TAG, "notifyLocalEntries:${entries.size}")
        entriesSubject.onNext(entries.values.filter { it.exists })
    }

    /**
     * A repeated value is ignored; true starts the "importLocalAssets" timer, and false stops it
     * and reports the duration with the current entry count, where any exception from analytics is
     * only logged so it can't break processing.
     */
    fun setWorking(k: Boolean) {
        if (working == k) {
            return
        }
        working = k
        workingSubject.onNext(k)
        if (k) {
            Analytics.startTimer("importLocalAssets", TAG)
        } else {
            try {
                val duration = Analytics.stopTimer("importLocalAssets", TAG)
                val size = entries.size
                Analytics.report(AnalyticsEvent.TIME_COST, "importLocalAssets", duration, size, 0)
            } catch (e: Exception) {
                Logger.error(TAG, e.message)
            }
        }
        Logger.verbose(TAG, "notifyIsWorking:$k")
    }

    /**
     * Pairs the built asset with the crc from Resource, so createAsset can store that crc in a new
     * path record.
     */
    data class PackAssetCrc(
        val asset: Asset,
        val crc: Long?,
    )

    // 判断数据是否可用！如果可以，就通过 Entry 来构造资产。
    fun createAsset(media: LocalMedia): Entry? {
        /**
         * Returns null for share-cache paths and for known entries marked missing, which are
         * queued for a file check instead; returns the existing entry unchanged when its md5
         * resolves to an asset with the same size as the media. Otherwise it builds and saves a
         * new asset, replaces the map entry, inserts a path record only when no stored one
         * matched, and records the path as imported.
         */
        val path = media.path()

        // 不用 share cache 地址的文件
        if (!TextUtils.isEmpty(path) && path.contains(StoragePaths.sharePath)) {
            Logger.error(TAG, "${media.path()} is in share cache dir, skip !")
            return null
        }

        // 判断是不是已经存在了这样的一个 Entry，且文件数据是可用的
        val existedEntry = entries[media.path()]
        // 只有还没有 Entry 时，才按路径查找已记录的 LocalFileAsset
        val needCheckCrc = existedEntry == null
        /**
         * A known entry falls through to a rebuild when its md5 is null or its asset is missing or
         * differs in size, e.g. stored size 1000 against media size 1200; since needCheckCrc is
         * false, no stored record is handed to buildAssetInfo then.
         */
        if (existedEntry != null) {
            if (!existedEntry.exists) {
                checkSubject.onNext(listOf(existedEntry))
                return null
            }
            val md5 = existedEntry.md5
            if (md5 != null) {
                // 看看这个 Asset 按 md5 能不能查询到？
                val byMD5 = assetStore.getAsset(md5, true)
                if (byMD5 != null && byMD5.size == media.size()) {
                    return existedEntry
                }
            }
        }
        val pathMd5: LocalFileAsset?
        val packAssetCrc: PackAssetCrc
        try {
            // A stored record is reused only if sizes match: 2048 against 2048 passes its md5 and
            // crc on, while 2050 gives null, so a new record is inserted further down.
            pathMd5 = if (needCheckCrc) {//只有大小与 media 相同时，该值才有效
                (pathMd5Repository.getByPath(media.path()))?.takeIf { media.size() == it.size }
            } else null
            packAssetCrc = buildAssetInfo(media, pathMd5)
        } catch (e: Throwable) {
            Logger.error(TAG, "create asset failed, ${e.message}")
            val message = e.message
            throw ClientException(16006, message, arrayOf(message))
        }
        val (asset, crc) = packAssetCrc
        val assetId = asset.localId
        /**
         * The id comes from resource.uid in buildAssetInfo; an empty id is also rethrown with code
         * 16006, after buildAssetInfo has already written its extra info.
         */
        if (TextUtils.isEmpty(assetId)) {
            Logger.error(TAG, "createAsset but id is empty:${media.path()}")
            val message = "createAsset but id is empty:${media.path()}"
            throw ClientException(16006, message, arrayOf(message))
        }

        /**
         * The new entry is marked existing and stamped with the current time, and it replaces any
         * older entry for the path before the asset is saved.
         */
        val entry = Entry(
            path,
            asset.md5,
            asset.size,
            true,
            media.mediaStoreId(),
            System.currentTimeMillis(),
        )
        entries[entry.path] = entry

        val assets = ArrayList<Asset>()
        assets.add(asset)
        assetStore.waitInitDone()

        assetStore.saveAssets(assets, false)

        /**
         * A matched stored record is left as it is; otherwise a fresh record with the new md5, crc
         * and size, and both timestamps set to now, is inserted.
         */
        if (pathMd5 == null) {
            pathMd5Repository.insert(
                LocalFileAsset(
                    path,
                    asset.md5,
                    crc,
                    asset.size,
                    true,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    media.mediaStoreId()
                )
            )
        }
        /**
         * Called for every newly built asset, including paths that already had an entry.
         */
        importedPathRepository.insert(path)
        return entry
    }

    /**
     * Merges metadata in order: MediaStore values first, then Exif fills or corrects them, the
     * file's modification time backs up the capture time, and MediaMetadataRetriever fills the
     * gaps that remain. As a side effect it writes an AssetExtraInfo row; a matching stored record
     * hands its md5 and crc to Resource.createFromFile.
     */
    fun buildAssetInfo(media: LocalMedia, pathMd5: LocalFileAsset?): PackAssetCrc {
        val resource = Resource.createFromFile(
            media.path(),
            pathMd5?.md5,
            pathMd5?.crc
        )

        val file = File(media.path())

        var width = media.getWidth()
        var height = media.getHeight()

        var createTime = media.taken()
        var lat = media.getLatitude()
        var lon = media.getLongitude()

        var orientation = media.getOrientation()
        val exif: Exif?
        val exifInfo = exifRepository.readExif(media.path(), getMimeStr(media.getMime()))
        if (exifInfo != null) {
            exif = exifInfo.exif
            val dateTimeOriginal = exifInfo.dateTimeOriginal
            // Exif 的拍摄时间有效且不同时，用 Exif 去校正 taken
            if (dateTimeOriginal > 0 && createTime != dateTimeOriginal) {
                Logger.verbose("MediaStoreRepoImpl", "over write taken:$createTime with timeFromExif:$dateTimeOriginal")
                createTime = dateTimeOriginal
            }
            // 当 LocalMediaStore 的 width 或 height 无效时，采用 Exif 读取的宽高
            if (width <= 0 || height <= 0) {
                width = exifInfo.width
                height = exifInfo.height
            }

            // orientation 无效时，采用 exif 的 orientation
            if (orientation < 0) {
                orientation = exifInfo.orientation
            }

            // 启用 exif 的 location
            if (lat == 0.0 && lon == 0.0) {
                lat = exifInfo.latitude
                lon = exifInfo.longitude
            }
        } else {
            exif = null
        }
        // The file's modification time is used only if the time is still non-positive after Exif;
        // a missing file leaves it unchanged.
        if (createTime <= 0) {
            Logger.verbose("MediaStoreRepoImpl", "taken <=0,use file")
            if (file.exists()) {
                createTime = file.lastModified()
            }
        }
        val isFromFaceCloudCache = !TextUtils.isEmpty(media.path()) && media.path().contains(StoragePaths.faceCloudPath)
        // 本地来源
        val importType = if (media.mediaStoreId() >= 0) 2 else 1

        // 计算时长
        var duration = media.duration()

        // Retriever values fill only what is still missing, and unlike the Exif step, width and
        // height are filled separately.
        val packMediaMeta = fetchMediaMetaUseExtractor(media)

        if (packMediaMeta != null) {
            if (duration <= 0) {
                duration = packMediaMeta.duration
            }
            if (width <= 0) {
                width = packMediaMeta.width
            }
            if (height <= 0) {
                height = packMediaMeta.height
            }
            if (lat == 0.0 && lon == 0.0) {
                lat = packMediaMeta.latitude
                lon = packMediaMeta.longitude
            }
            if (orientation < 0) {
                orientation = packMediaMeta.orientation
            }
        }
        // 经纬度都不为 0 时标记有位置
        val flag = if (lat != 0.0 && lon != 0.0) (4) else (0)
        val asset = Asset(
            resource.uid,
            0,
            media.type(),
            resource.size,
            createTime,
            0,
            duration, // duration
            orientation,
            media.getMime(),
            width,
            height,

            0,
            0,
            null,
            null,
            null,
            importType.toByte(),
            null,
            flag
        )

        if (isFromFaceCloudCache) {
            Logger.debug(TAG, media.path())
        }
        //保存 exif、来源路径和地理信息
        val extraInfo = AssetExtraInfo(asset.localId)
        extraInfo.setExif(exif)
        extraInfo.setSourcePath(media.path())

        // exif getLatLong
        extraInfo.setLatitude(lat)
        extraInfo.setLongitude(lon)
        assetExtraRepository.insertOnConflictIgnore(extraInfo)
        return PackAssetCrc(asset, resource.crc)
    }

    /**
     * Returns null unless mime is one of the four listed byte values; for those it opens the file
     * with MediaMetadataRetriever, which is released in finally even when setDataSource or parsing
     * throws, and any exception reaches createAsset's catch. Keys that are missing or not integers
     * become 0.
     */
    private fun fetchMediaMetaUseExtractor(media: LocalMedia): PackMediaMeta? {
        var meta: PackMediaMeta? = null
        val path = media.path()
        val mime = media.getMime()
        AppContextHolder.assertNotMainThread()
        // 只对这几种 mime 用 MediaMetadataRetriever 读取
        if (mime == 6.toByte() || mime == 11.toByte() || mime == 10.toByte() || mime == 9.toByte()) {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
            mediaMetadataRetriever.setDataSource(path)
            val duration =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val width =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            var latitude = 0.0
            var longitude = 0.0
            // The location is read only when the readLatLong config flag is set; otherwise it
            // stays at 0.0, 0.0.
            if (AppPrefs.getInstance().getLibraConfig().readLatLong) {
                val locationString =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
                if (locationString != null) {
                    val posList = ArrayList<Int>()
                    // With "+48.8577+002.295/" the marks fall at 0, 8 and 16 (the '/' is also the
                    // last index, so it is added once), giving "+48.8577" and "+002.295" as the
                    // two parts.
                    for (i in locationString.indices) {
                        val c = locationString[i]
                        if (c == '+' || c == '-' || c == '/' || i == locationString.length - 1) {
                            posList.add(i)
                        }
                    }
                    // 位置格式如 +48.8577+002.295/ ，先纬度后经度
                    if (posList.size > 2) {
                        val latStartIndex = posList[0]
                        val longStartIndex = posList[1]
                        val latEndIndex = posList[2]
                        val latStr = locationString.substring(latStartIndex, longStartIndex)
                        val longStr = locationString.substring(longStartIndex, latEndIndex)
                        latitude = latStr.toDouble()
                        longitude = longStr.toDouble()
                    }
                }
            }
            val orientation =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

            // Each value is parsed as an Int, so a string such as "12.5" or a missing key gives 0.
            meta = PackMediaMeta(
                duration?.toIntOrNull() ?: 0,
                width?.toIntOrNull() ?: 0,
                height?.toIntOrNull() ?: 0,
                latitude,
                longitude,
                orientation?.toIntOrNull() ?: 0
            )
            } finally {
                mediaMetadataRetriever.release()
            }
        }
        return meta
    }

    data class PackMediaMeta(
        val duration: Int,
        val width: Int,
        val height: Int,
        val latitude: Double,
        val longitude: Double,
        val orientation: Int,
    )

    //把已知的这些删除
    fun removeEntries(paths: List<String>) {
        /**
         * Paths unknown to the map are simply skipped there; both stores are then cleared for all
         * the given paths before the list is republished.
         */
        for (path in paths) {
            entries.remove(path)
        }
        pathMd5Repository.deleteAll(paths)
        importedPathRepository.deleteAll(paths)
        notifyLocalEntries()
    }

    fun scanPaths(paths: List<String>) {
        // Only asks the media source to rescan; the map and stores are left unchanged.
        localMediaStore.mediaSource.scanFiles(paths.toTypedArray(), null)
    }

    // 先在已加载的本地媒体中找该路径，找不到再按路径查询，然后创建资产
    fun createEntryByPath(path: String, collection: Collection<Byte>): Entry? {
        // blockingFirst blocks the caller until the media store emits its first list; the path
        // must match exactly, and the fallback query uses the given mime collection and returns
        // null if nothing is found.
        val medias = localMediaStore.loadMedia().blockingFirst()
        var media = medias.find { it.path() == path }
        if (media == null) {
            media = localMediaStore.queryByPaths(ToastUtils.arrayToList(arrayOf(path)), false, collection)
                .takeIf { it.isNotEmpty() }
                ?.get(0)
                ?: return null
        }
        return createAsset(media)
    }

    // 按路径从 MediaStore 创建 Entry；创建失败（16006）时返回 null
    @Suppress("UNUSED_PARAMETER")
    fun createFromMediaStore(path: String, assetAttrs: List<LongArray?>?, isScreenshot: Boolean): Entry? {
        // CreateFromMediaStoreAction receives this store, the path and all supported mime types,
        // and writes its result into resultRef, so null is returned when it sets nothing.
        val resultRef = Ref.ObjectRef<Entry?>()
        val pathRef = Ref.ObjectRef<String?>()
        CreateFromMediaStoreAction(resultRef, this, path, allSupportedMimeTypes(), pathRef, true).invoke()
        return resultRef.element
    }

    fun createAssets(medias: Collection<LocalMedia>) {
        // 累计耗时超过一秒时先通知一次
        var totalCost = 0.0
        // Costs are summed and compared with 1000: for example 400, 300 and 350 reach 1050 on the
        // third media, which triggers a publish and resets the sum to 0; a final publish follows
        // even for an empty collection.
        for (media in medias) {
            totalCost += ToastUtils.measureCost {
                try {
                    createAsset(media)
                } catch (e: ApiException) {
                    // A 16006 failure records the path as a missing entry with a null md5, a path
                    // record with an empty md5, and an imported path, so processLocalMedias skips
                    // it until a file check finds the file again; other codes are only logged and
                    // retried on the next run, and exceptions that are not ApiException are not
                    // caught here.
                    if (e.getErrorCode() == 16006) {
                        Logger.debug(TAG, "insert not exists media ${media.path()}")
                        val entry = Entry(
                            media.path(),
                            null,
                            media.size(),
                            false,
                            media.mediaStoreId(),
                            System.currentTimeMillis(),
                        )
                        entries[entry.path] = entry
                        val asset = LocalFileAsset(
                            media.path(),
                            "",
                            null,
                            media.size(),
                            false,
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            media.mediaStoreId()
                        )
                        pathMd5Repository.insert(asset)
                        importedPathRepository.insert(media.path())
                    }
                    Logger.error(TAG, "create asset failed ${media.path()}, reason ${e.message}")
                }
            }
            // one second
            if (totalCost > TimeUnit.SECONDS.toMillis(1)) {
                Logger.verbose(TAG, "totalCost = $totalCost")
                notifyLocalEntries()
                totalCost = 0.0
            }
        }
        notifyLocalEntries()
    }

    private fun checkFileExists(list: List<Entry>) {
        // A batch smaller than the map is checked as given; otherwise every current map value is
        // checked, e.g. a batch of 3 against 10 entries checks those 3, while 10 or more checks
        // the whole map. An empty batch returns at once.
        val checkEntries = if (list.size < entries.size) {
            list.toMutableList()
        } else {
            entries.values.toMutableList()
        }
        if (checkEntries.isEmpty()) {
            return
        }
        Logger.debug(TAG, "checkFileExists ${checkEntries.size}")
        val oldExistsList = arrayListOf<String>()
        val newExistsList = arrayListOf<String>()
        val sizeChangedList = arrayListOf<String>()

        checkEntries.forEach {
            //检查文件是否存在
            val file = File(it.path)
            val newExistsInfo = file.exists()
            // A present file whose length differs from the recorded size goes to sizeChangedList
            // and keeps its flag; otherwise only changes of the exists flag are recorded.
            if (newExistsInfo && file.length() != it.size) {
                sizeChangedList.add(it.path)
            } else {
                if (newExistsInfo != it.exists) {
                    // Entries are shared with the map, so this in-place change is seen by every
                    // reader.
                    it.exists = newExistsInfo
                    if (newExistsInfo) {
                        newExistsList.add(it.path)
                    } else {
                        oldExistsList.add(it.path)
                    }
                }
            }
        }
        // Files that came back are saved as existing and trigger a reload; processLocalMedias then
        // rebuilds any such entry with a null or empty md5, for example one stored after a 16006
        // failure.
        if (newExistsList.isEmpty().not()) {
            pathMd5Repository.batchUpdateFileExistsStatus(newExistsList, true)
            Logger.debug(TAG, "${newExistsList.size} localEntries new exists, notify reload")
            reloadSubject.onNext(newExistsList.size)
        }
        // Vanished files are saved as missing and republished without a reload.
        if (oldExistsList.isEmpty().not()) {
            pathMd5Repository.batchUpdateFileExistsStatus(oldExistsList, false)
            notifyLocalEntries()
        }
        // Size-changed paths are removed from the map and the path store but stay imported; the
        // reload lets processLocalMedias treat them as unknown and rebuild their assets, and the
        // emitted value is only logged.
        if (sizeChangedList.isEmpty().not()) {
            for (path in sizeChangedList) {
                entries.remove(path)
            }
            pathMd5Repository.deleteAll(sizeChangedList)
            reloadSubject.onNext(newExistsList.size)
        }
    }

    /**
     * Runs on singleScheduler between setWorking(true) and setWorking(false). With map entries {a,
     * b} and media [a, c], c is created and b is sent to checkSubject; a is re-created only if its
     * entry exists with an empty md5.
     */
    private fun processLocalMedias(it: List<LocalMedia>) {
        Logger.debug(TAG, "start processLocalMedias")
        setWorking(true)
        if (entries.isNotEmpty()) {
            val checkedEntries = HashMap(entries)
            //remove all keys in entries, left paths that is not in localMediaStore, may be file deleted
            val scannedList = ArrayList<LocalMedia>()
            for (localMedia in it) {
                checkedEntries.remove(localMedia.path())
                //已经存在记录了，而且 md5 有效，忽略！否则
                val entry = entries[localMedia.path()]
                val addThisMedia = entry == null || (entry.exists && (entry.md5.isNullOrEmpty()))
                if (addThisMedia) {
                    //没有记录，或者 md5 无效
                    scannedList.add(localMedia)
                }
            }
            Logger.verbose(TAG, "new path found !!. size = ${scannedList.size}")
            // 走创建资产的逻辑！
            if (scannedList.isNotEmpty()) {
                createAssets(scannedList)
            } else {
                notifyLocalEntries()
            }
            //不在 MediaStore 数据中的路径，交给 checkSubject 检查
            val pathMd5List = checkedEntries.values.toMutableList()
            if (pathMd5List.isNotEmpty()) {
                Logger.debug(
                    TAG,
                    "${pathMd5List.size} paths are not in localMediaStore, try check them"
                )
                checkSubject.onNext(pathMd5List)
            }
        } else {
            //首次运行，则全部转换
            if (it.isNotEmpty()) {
                for (subScanList in it.chunked(500)) {
                    createAssets(subScanList)
                }
            } else {
                createAssets(it)
            }
        }
        setWorking(false)
    }

    private fun emitEntriesForCheck(it: Long) {
        // A snapshot copy is queued, so later map changes don't alter the batch waiting in the
        // buffer.
        checkSubject.onNext(entries.values.toMutableList())
    }

    companion object {
        private const val TAG = "LocalEntryStore"

        /**
         * Called once the files at these paths are deleted: rescanning them makes the media store
         * drop its rows for files that are gone.
         */
        @JvmStatic
        fun deleteFromMediaStore(store: LocalEntryStore, paths: List<String>, deleted: List<String>) {
            // Only the deleted paths are rescanned; the paths list is used just for the log, and
            // the entries map is not touched here.
            Logger.debug(TAG, "deleteFromMediaStore: ${deleted.size} of ${paths.size}")
            store.scanPaths(deleted)
        }
        private fun logLocalMediaCount(localMedia: List<LocalMedia>) {
            Logger.debug(TAG, "localMedia:${localMedia.size}")
        }

        /**
         * Flattens the buffered collections and drops repeats by equality; Entry doesn't override
         * equals, so one object appears once, but two objects for the same path both remain.
         */
        private fun distinctList(it: List<Collection<Entry>>) = it.flatten().distinct()

        private fun logLocalMedias(it: List<LocalMedia>) {
            Logger.debug(TAG, "localMedias:${it.size}")
        }

        private fun logCheckFileError(e: Throwable) {
            // Each reporter sends up to 30 stack frames joined by ", " with a prefix naming the
            // pipeline; the throwable's message is not included.
            ErrorReporter.report(
                "local_import", TAG,
                "checkFileSubject: Cause by " + e.stackTrace.joinToString(", ", limit = 30)
            )
        }

        private fun logInitError(e: Throwable) {
            ErrorReporter.report(
                "local_import", TAG,
                "init: Cause by " + e.stackTrace.joinToString(", ", limit = 30)
            )
        }

        private fun logReloadEvent(it: Int) {
            Logger.debug(TAG, "reloadMedia event $it")
        }

        private fun logCheckAll(it: Long) {
            Logger.debug(TAG, "check all")
        }

        private fun logIntervalCheckError(it: Throwable) {
            ErrorReporter.report(
                "local_import", TAG,
                "interval check: Cause by " + it.stackTrace.joinToString(", ", limit = 30)
            )
        }
    }

}//end:LocalEntryStore
