/*
 * Runs computer-vision analysis over the media library. Each emission from the asset entry stream
 * triggers a full round on one worker thread: all non-GIF assets (and, if configured, no videos)
 * are queried and sorted into cloud face, cloud OCR and local work, and the tasks are run chunk by
 * chunk while progress is pushed to a BehaviorSubject. The per-asset methods decode an image or
 * video frames, ask belleRixRepository for labels, crops, colors, similarity, OCR text and faces,
 * and gather everything into an AssetCvResult. handleFaces turns face results into tags and stored
 * faces. start() subscribes, and stop() disposes the subscription and raises a volatile flag so
 * queued tasks are skipped.
 */
package app.analysis.model

import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetQueryMgr
import app.asset.entry.AssetStore
import app.asset.entry.LocalMediaStore
import app.asset.entry.TagStore
import app.domain.repository.AssetExtraInfoRepository
import app.face.query.AssetAnalysisRepository
import app.face.query.CvRecordRepository
import app.face.query.FaceAssetQuery
import app.face.query.FaceRecordQuery
import app.face.query.FaceRepository
import app.face.query.SimilarityRepository
import app.people.PeopleMgr
import app.prefs.AppPrefs
import app.space.SpaceContext
import app.util.AbsLoadingStateEntity
import app.util.FileUtils2
import app.util.Logger2
import app.util.NamedThreadFactory
import app.event.ErrorReporter
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.CvInfo
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TagAssetRelation
import cn.lorriren.utils.BitmapUtils
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * Owns the analysis rounds and the progress counters. Its many collaborators are reached both
 * directly here and through the task objects, which receive this manager.
 */
class CvManager(
    val spaceContext: SpaceContext,
    val queryMgr: AssetQueryMgr,
    val assetEntryMgr: AssetEntryMgr,
    val tagStore: TagStore,
    val assetStore: AssetStore,
    val peopleMgr: PeopleMgr,
    val assetExtraRepository: AssetExtraInfoRepository,
    val similarityRepository: SimilarityRepository,
    val remoteFaceRepository: FaceRecordQuery,
    val remoteCvInfoRepository: FaceAssetQuery,
    val faceRepository: FaceRepository,
    val clusterExecutor: FaceClusterExecutor,
    val clusterSimilarExecutor: SimilarClusterExecutor,
    val belleRixRepository: AssetAnalysisRepository,
    val localMediaStore: LocalMediaStore,
    val cvRecordRepository: CvRecordRepository
) : AbsLoadingStateEntity() {

    /**
     * Longest bitmap side used for decoding; it stays 1080 unless the config holds a positive
     * value (see init).
     */
    var maxBitmapSize = 1080
    /**
     * Read once at construction, so a config change only applies to a new manager.
     */
    val excludeVideo: Boolean = AppPrefs.getInstance().libraConfig.cvExcludeVideo
    val smilingThreshold: Int = AppPrefs.getInstance().libraConfig.smilingThres

    /**
     * True while a round is running; publishProgress reports finished only when this is false.
     */
    var working = false // 正在计算中
    var totalMediaCount = 0
    /**
     * Reset at the start of every non-empty round. Rounds with nothing to do leave the previous
     * values in place.
     */
    var todoCount = 0 // 本轮待处理的数量
    var doneCount = 0 // 本轮已完成的数量

    var started = false

    /**
     * Volatile because stop() may run on another thread while the worker thread checks it in
     * runIfNotStopped.
     */
    @Volatile
    var stopped = false

    /**
     * Held so stop() can dispose the subscription; it is null before start() and after stop().
     */
    var listenDisposable: Disposable? = null

    init {
        val bitmapMaxSize = AppPrefs.getInstance().libraConfig.cvBitmapMaxSize
        // A zero or negative config value keeps the 1080 default.
        if (bitmapMaxSize > 0) {
            maxBitmapSize = bitmapMaxSize
        }
        Logger2.debug(TAG, "init:$this")
    }

    /**
     * A single-thread pool, so analysis rounds never overlap and the counters are only written by
     * one round at a time.
     */
    val scheduler: Scheduler =
            Schedulers.from(Executors.newFixedThreadPool(1, NamedThreadFactory("CvMgr", false)))
    /**
     * A BehaviorSubject, so a new observer receives the latest progress at once.
     */
    val resultSubject: Subject<CvProgress> = BehaviorSubject.create()


    /**
     * Subscribes to asset entry changes and runs a full analysis round for each change delivered.
     * It is called by start(), and the returned disposable is kept for stop().
     */
    fun listenAssets() {
        Logger2.debug(TAG, "listenAssets:$this")
        listenDisposable = assetEntryMgr.entriesFlowable()
                .doOnNext {
                    logAssetChange(it)
                }
                .subscribeOn(scheduler)
                .observeOn(scheduler, false, 1)
                .doOnNext {
                    working = true

                    totalMediaCount = localMediaStore.count()
                    Logger2.debug(TAG, "startWorking\nupdateAllMediaCount:$totalMediaCount")

                    val m = spaceContext
                    val excludeVideo = excludeVideo
                    val assetQuery = AssetQuery.create(m).isGif(false)
                            .countLimit(100000)
                    if (excludeVideo) {
                        assetQuery.excludeVideo()
                    }
                    val list = queryMgr.queryAll(assetQuery)

                    val people = HashSet<AssetEntry>()
                    val ocr = HashSet<AssetEntry>()
                    val c1 = HashSet<AssetEntry>()
                    val face = HashSet<AssetEntry>()

                    list.asSequence().chunked(900).map(TodoAssetsFilter(this@CvManager))
.forEach {
                        people.addAll(it.todoCloudFace)
                        ocr.addAll(it.todoCloudOcr)
                        c1.addAll(it.todoLocalC1)
                        face.addAll(it.todoLocalFace)
                    }

                    // True when all four categories are empty, meaning there is nothing left to
                    // analyze.
                    val notDoneEntries = people.isEmpty() && ocr.isEmpty() && c1.isEmpty() && face.isEmpty()
                    if (notDoneEntries) {
                        Logger2.debug(TAG, "has no asset todo")

                        // all analysis on device and in cloud done, make sure that cover exists
                        val clusterWithoutCover = clusterExecutor.clusterRepository.getAll().firstOrNull {
                            val assetId = it.cover?.assetId
                            val coverEntry = if (assetId != null) assetEntryMgr.getFirstEntryByAssetId(assetId) else null
                            !(coverEntry != null && (coverEntry.hasCloud() || coverEntry.hasLocal()))
                        }

                        // Reclusters only when such a cluster exists. A round with nothing to do
                        // and valid covers does no work beyond publishing progress.
                        if (clusterWithoutCover != null) {
                            Logger2.debug(TAG, "detect cover deleted, excute cluter people")
                            clusterPeopleOnce()
                        }
                    } else {
                        val cloudAssets = ArrayList<AssetEntry>()
                        cloudAssets.addAll(people)
                        cloudAssets.addAll(ocr)
                        val localTodoAssets = HashSet<AssetEntry>()
                        localTodoAssets.addAll(c1)
                        localTodoAssets.addAll(face)
                        todoCount = cloudAssets.size + localTodoAssets.size
                        doneCount = 0
                        Logger2.debug(TAG, "updateTodoCount:$todoCount")
                        publishProgress()
                        Logger2.debug(TAG, "cloudAssets:${cloudAssets.size}, localTodoAssets:${localTodoAssets.size}")
                        // Each people chunk of up to 2000 is followed by a ReleaseCvTask. Tasks
                        // are invoked inline, so a stop() between them skips everything after.
                        people.chunked(2000).forEach {
                            runIfNotStopped(task = CloudCvDispatchTask(this@CvManager, it))
                            runIfNotStopped(task = ReleaseCvTask(this@CvManager))
                        }
                        ocr.chunked(2000).forEach {
                            runIfNotStopped(task = CloudCvInfoDispatchTask(this@CvManager, it))
                        }
                        // Local chunks hold 100 assets, and each is followed by the release and
                        // similar-people clustering tasks. For example, 250 assets run as 100, 100
                        // and 50.
                        localTodoAssets.chunked(100).forEach {
                            runIfNotStopped(task = LocalCvTask2(this@CvManager, it))
                            runIfNotStopped(task = ReleaseCvInitTask(this@CvManager))
                            runIfNotStopped(task = ClusterSimilarPeopleTask(this@CvManager))
                        }
                    }
                    working = false
                    publishProgress()
                    markFullLoaded()
                }
                .doOnError {
                    logListenError(it)
                }
                .subscribe({
                }, {
                    logError(it)
                })
    }

    @Synchronized
    fun start() {
        if (started) return
        started = true
        stopped = false

        listenAssets()
        Logger2.debug(TAG, "start:$this")
    }

    @Synchronized
    fun stop() {
        if (!started) return

        listenDisposable?.dispose()
        listenDisposable = null

        stopped = true
        cancel()
        started = false
        Logger2.debug(TAG, "stop:$this")
    }

    fun publishProgress() {
        val progress = CvProgress().apply {
            total = totalMediaCount
            todo = todoCount
            done = doneCount
            finished = !working && doneCount == todoCount
        }
        resultSubject.onNext(progress)
    }

    /**
     * Adds to doneCount and republishes at once, so observers see each increment.
     */
    fun increaseDoneCount(count: Int) {
        doneCount += count
        publishProgress()
    }

    /**
     * Writes only a non-null, non-empty description. It loads the existing extra info or creates
     * one for the asset's localId, replaces its OCR text and upserts it.
     */
    fun saveOcr(result: AssetCvResult) {
        val ocr = result.description
        if (ocr != null) {
            val asset = result.asset
            val assetExtraInfo = assetExtraRepository.get(asset.localId) ?: AssetExtraInfo(asset.localId)
            if (ocr.isNotEmpty()) {
                val cvInfo: CvInfo = assetExtraInfo.cvInfo
                cvInfo.ocr = ocr
                assetExtraInfo.cvInfo = cvInfo
                assetExtraRepository.upsert(assetExtraInfo)
            }
        }
    }

    /**
     * Keeps only entries with non-empty desc and joins them with newlines. For example, "A", ""
     * and "B" give "A\nB".
     */
    fun joinOcrText(result: AssetCvResult, taskParams: AnalysisRequest) {
        val list = belleRixRepository.getFaceList(taskParams)
        val ocrTextList = list.filter { it.desc.isNotEmpty() }.map { it.desc }
        result.description = ocrTextList.joinToString("\n")
    }

    // 判断是否停止,如果停止就不在处理其他的任务,否则处理
    fun runIfNotStopped(task: () -> Unit) {
        if (stopped) {
            Logger2.debug(TAG, "stop !")
            return
        }
        task.invoke()
    }

    /**
     * Analyzes a video by sampling frames. An invalid path returns the result without setting
     * status.
     */
    fun onAssetEntry(assetEntry: AssetEntry): AssetCvResult {
        val asset = assetEntry.asset
        val result = AssetCvResult(asset)
        if (!FileUtils2.isValidPath(assetEntry.resourcePath)) {
            Logger2.verbose(TAG, "file doesn't exists, skip: ${assetEntry.resourcePath}")
            return result
        }
        val videoInfo = belleRixRepository.getAssetStatus(assetEntry)
        val frameTimes = belleRixRepository.getPalette(videoInfo.duration)
        // The target size is the source size divided by the sample size. If it returns 2 for
        // 1920x1080, frames are requested at 960x540.
        var sampleSize = BitmapUtils.calculateSampleSize(videoInfo.width, videoInfo.height, maxBitmapSize)
        // calculate target bitmap size
        val width = videoInfo.width.toDouble().div(sampleSize).toInt()
        val height = videoInfo.height.toDouble().div(sampleSize).toInt()

        var frameIndex = 0
        // The callback runs once per delivered frame, and its return value decides whether another
        // frame follows. With three frame times it returns true, true and then false.
        belleRixRepository.writeBitmapData(assetEntry.resourcePath, frameTimes, width, height) { frame, w, h, t ->
            val data: ByteArray = frame.array()
            val stride = w * 4 // 4 bytes per pixel
            // Maps rotation 90, 180 and 270 to 1, 2 and 3. Any other value gives 0.
            val orientation = when (videoInfo.rotation) {
                90 -> 1
                180 -> 2
                270 -> 3
                else -> 0
            }
            val displayTime = assetEntry.asset.displayTime
            val localId = assetEntry.asset.localId

            val videoFrameInfo = VideoFrameInfo().apply {
                this.data = data
                this.width = w
                this.height = h
                this.stride = stride
                this.orientation = orientation
                this.frameTime = t
                this.displayTime = displayTime
                this.localId = localId
            }
            val taskParams = videoFrameInfo.convert()
            val labelInfo = belleRixRepository.getLabelInfo(taskParams)
            // Score, porn flag and faces are overwritten on every frame, so only the last frame's
            // values remain. Labels are merged through saveLabels.
            result.score = labelInfo
            // false after the last frame time, so no more frames are delivered
            val hasNextFrame = if (frameIndex == frameTimes.size - 1) {
                frameIndex = 0
                false
            } else {
                true
            }
            frameIndex++
            result.porn = belleRixRepository.hasResult(taskParams)
            saveLabels(result, taskParams)
            saveFaces(assetEntry, result, taskParams)
            hasNextFrame
        }

        result.status = 0
        return result
    }

    /**
     * Analyzes one image. It returns early on an invalid path or a failed decode, and in those
     * cases status is not set.
     */
    fun analyzeImageEntry(assetEntry: AssetEntry): AssetCvResult {
        val asset = assetEntry.asset
        val assetCvResult = AssetCvResult(asset)
        if (!FileUtils2.isValidPath(assetEntry.resourcePath)) {
            return assetCvResult
        }
        val imageInfo: BitmapInfoBuilder = ImageInfoBuilder()
        val bitmapInfo = belleRixRepository.decodeBitmap(assetEntry.resourcePath, assetEntry.asset.width, assetEntry.asset.height, maxBitmapSize)
        imageInfo.width = bitmapInfo.width
        imageInfo.height = bitmapInfo.height
        imageInfo.buffer = bitmapInfo.buffer
        imageInfo.stride = bitmapInfo.stride
        imageInfo.displayTime = assetEntry.asset.displayTime
        imageInfo.localId = assetEntry.asset.localId

        // Maps orientation 3, 6 and 8 to 2, 1 and 3. Every other value, including -1, gives 0.
        val orientation = when (assetEntry.asset.orientation) {
            3 -> 2
            6 -> 1
            8 -> 3
            -1 -> 0
            else -> 0
        }
        imageInfo.orientation = orientation
        if(imageInfo.buffer == null) {
            Logger2.error(TAG, "bitmap null, skip:${imageInfo.localId}")
            assetCvResult.bitmapDecodeNull = true
            return assetCvResult
        }
        val request = imageInfo.convert()
        assetCvResult.porn = belleRixRepository.hasResult(request)
        assetCvResult.extraResult = belleRixRepository.getSimilarityFeature(request)
        assetCvResult.score = belleRixRepository.getLabelInfo(request)
        saveLabels(assetCvResult, request)

        val cropRegions = belleRixRepository.getCropRegions(request)
        val secondaryTags = assetCvResult.secondaryTags
        // For type 3 with existing crop tags, flags are OR-ed by position, so a region enabled
        // earlier stays enabled. The new list must line up with the old one.
        if (assetCvResult.asset.type == 3.toByte() && secondaryTags != null) {
            for ((curIdx, tag) in cropRegions.withIndex()) {
                tag.enabled = secondaryTags[curIdx].enabled or tag.enabled
            }
        }
        assetCvResult.secondaryTags = cropRegions
        assetCvResult.colors = belleRixRepository.getColors(request)
        // A failure in this OCR step is only printed, so face detection and status still run
        // afterwards.
        try {
            var hasText = false
            val primaryTags = assetCvResult.primaryTags
            if (primaryTags != null && primaryTags.isNotEmpty()) {
                for (tag in primaryTags) {
                    // An enabled primary tag with id 11 is what triggers the OCR text lookup.
                    if (tag.id == 11 && tag.enabled) {
                        hasText = true
                    }
                }
            }
            Logger2.debug(TAG, "hasText:$hasText")
            if (hasText) {
                Logger2.debug(TAG, "hasText, calculateOcr: ${assetEntry.resourcePath}")
                joinOcrText(assetCvResult, request)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        saveFaces(assetEntry, assetCvResult, request)
        assetCvResult.status = 0
        return assetCvResult
    }

    /**
     * Gathers the faces of all results and returns if there are none. Otherwise it tags assets
     * with smiling or large faces and upserts every face.
     */
    fun handleFaces(list: List<AssetCvResult>) {
        Logger2.verbose(TAG, "handleFace,assetCvResult:${list.size}")
        val list1: MutableList<FaceGroup> = mutableListOf()
        list.forEach {
            val it1 = it.faceResult
            if (it1 != null) {
                list1.add(it1)
            }
        }
        val listFace: MutableList<FaceInfo> = mutableListOf()
        for (it2 in list1) {
            listFace.addAll(it2.faces)
        }
        Logger2.debug(TAG, "handleFace,faces:${listFace.size}")
        if (listFace.isEmpty()) {
            return
        }
        val bigFaceSet = HashSet<String>()
        val smileFaceSet = HashSet<String>()
        for (it in listFace) {
            val assetId = it.assetId
            // A missing quality or happyScore counts as 0, so such faces are never tagged as
            // smiling unless the threshold is 0 or below.
            val score = it.quality?.happyScore ?: 0f
            if (score >= smilingThreshold) {
                Logger2.verbose(TAG, "happy face: $assetId")
                smileFaceSet.add(assetId)
            }
            val region = it.region
            val w = kotlin.math.abs(region.right - region.left)
            val region1 = it.region
            val h = kotlin.math.abs(region1.bottom - region1.top)
            // The region area must exceed 0.64. For example, 0.9 by 0.8 gives 0.72 and marks the
            // asset.
            if (w * h > 0.64f) {
                Logger2.verbose(TAG, "big face: $assetId")
                bigFaceSet.add(assetId)
            }
        }
        // The sets hold asset ids, so an asset with several matching faces is tagged once.
        val smileFaceAssetIds = smileFaceSet.toList()
        val happyTag = Tag.fetchFromCategories(98L)
        saveTag(happyTag, smileFaceAssetIds)
        val bigFaceAssetIds = bigFaceSet.toList()
        val bigFaceTag = Tag.fetchFromCategories(99L)
        saveTag(bigFaceTag, bigFaceAssetIds)
        faceRepository.upsert(listFace)
    }

    /**
     * Stores the detection on the result and stamps the asset's localId on the group and on each
     * face. handleFaces later reads these assetIds to tag assets.
     */
    fun saveFaces(assetEntry: AssetEntry, result: AssetCvResult, request: AnalysisRequest) {
        var detectResult = belleRixRepository.getDetectionResult(request)
        result.faceResult = detectResult
        if (detectResult != null) {
            detectResult.assetId = assetEntry.asset.localId
            for (faceItem in detectResult.faces) {
                faceItem.assetId = assetEntry.asset.localId
            }
        }
    }

    fun saveLabels(result: AssetCvResult, request: AnalysisRequest) {
        val tags = belleRixRepository.getTaggedRegions(request)
        val primaryTags = result.primaryTags
        // For type 3, calls repeat per frame, so enabled flags are OR-ed by position with the
        // previous tags. A label enabled in any frame stays enabled.
        if (result.asset.type == 3.toByte() && primaryTags != null) {
            for ((curIdx, tag) in tags.withIndex()) {
                tag.enabled = primaryTags[curIdx].enabled or tag.enabled
            }
        }
        result.primaryTags = tags
    }

    /**
     * The tag itself is always inserted. The relation is added only when at least one asset id is
     * given.
     */
    fun saveTag(tag: Tag, list: List<String>) {
        tagStore.insertTag(tag)
        val relation = TagAssetRelation(tag.id, list)
        if (list.isEmpty()) {
            return
        }
        tagStore.addTags(relation)
    }

    /**
     * Refreshes the people clusters after clustering, so they reflect the new result.
     */
    fun clusterPeopleOnce() {
        Logger2.debug(TAG, "clusterPeopleOneTime.start")
        clusterExecutor.runClustering()
        peopleMgr.refreshAllClusters()
        Logger2.debug(TAG, "clusterPeopleOneTime.end")
    }

    companion object {
        const val TAG = "CvMgr"

        fun logAssetChange(it: Int) {
            Logger2.verbose(TAG, "getAssetChg $it")
        }

        fun logError(it: Throwable) {
            Logger2.error(TAG, "getAssetChg.e:$it")
            it.printStackTrace()
        }

        fun logListenError(it: Throwable) {
            ErrorReporter.report(TAG, "cv", "listenAssets", it)
        }
    }

    override fun init() {
    }

    /**
     * Holds the four categories that a chunk of assets can still need.
     */
    class TodoSets(val todoCloudFace: MutableSet<AssetEntry>,
                   val todoCloudOcr: MutableSet<AssetEntry>,
                   val todoLocalC1: MutableSet<AssetEntry>,
                   val todoLocalFace: MutableSet<AssetEntry>)

}
