/*
 * Rebuilds the list of recommended moments from the current assets and stores it. startAutoRefresh
 * watches asset and tag changes and calls refreshMoments for them. Each refresh runs one Rx chain
 * on a background thread: it fetches a config package, loads templates into templateStore,
 * recreates the temporary database, imports assets, runs every template into moments, merges those
 * with the saved moments and inserts them, then reports counts. The steps share the working flag,
 * the RecommendStats totals, statsByType and momentCache's usage marks, and resetState clears all
 * of these. configSetName must be set by startAutoRefresh before refreshMoments runs, because the
 * chain dereferences it with !!.
 */
package app.moment.factory

import android.text.TextUtils
import android.util.Log
import app.event.ErrorReporter
import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetStore
import app.asset.entry.TagStore
import app.moment.CoverSelector
import app.moment.Moment
import app.moment.MomentComposeType
import app.moment.MomentImporter
import app.moment.TemplateExecutor
import moment.repository.AssetDao
import moment.db.MomentQueryHelper
import moment.sort.SortOrder
import moment.query.QueryState
import app.util.Logger2
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.util.monitor.ApiException
import n.b.z.gecko.GeckoManager
import n.b.z.gecko.GeckoPackage
import app.util.gecko.channel.ConfigChannel
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.AssetComparator
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.moment.domain.sqldb.MomentTempDatabase
import app.util.CommonHelpers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.BiFunction
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor only stores collaborators, and all refresh state lives in the fields below.
 */
internal class MomentRecommender(
    private val assetImporter: MomentImporter,
    private val templateExecutor: TemplateExecutor,
    private val templateStore: QueryState,
    @JvmField val momentRepository: AssetDao,
    private val momentAssetsRepository: MomentQueryHelper,
    private val tagStore: TagStore,
    private val assetEntryMgr: AssetEntryMgr,
    private val assetStore: AssetStore
) {

    /**
     * Written only by startAutoRefresh. If it is still null when a refresh starts, the
     * loadConfigSet step throws and the chain ends through onRefreshTerminate.
     */
    var configSetName: String? = null
    /**
     * Set once per startAutoRefresh. The elapsed time that finishRefresh reports is measured from
     * here, so it grows across every refresh of one auto-refresh session.
     */
    var lastStartTime: Long = 0
    /**
     * Keeps refreshes from overlapping. It is set when a refresh starts and cleared by
     * finishRefresh and by the observer's terminal callbacks.
     */
    @Volatile var working: Boolean = false
    /**
     * A non-null, undisposed value means an auto-refresh session is running, and startAutoRefresh
     * then returns early.
     */
    @Volatile var autoRefreshTask: Disposable? = null
    /**
     * Reported with getAndAdd, so the reports read 0, 1, 2… within a session. Every subscribe or
     * termination of the auto-refresh stream resets it to 0.
     */
    private val refreshCount = AtomicInteger(0)

    private val disposables = CompositeDisposable()
    /**
     * Per-compose-type counters. saveMoments fills the skipped and new counts before
     * reportTopicStats adds the totals and reports every entry.
     */
    private val statsByType = HashMap<MomentComposeType, RecommendStats>()

    /**
     * The strings are looked up in assetStore, so this orders asset ids newest-first by creation
     * time, with nulls placed last.
     */
    private val momentComparator = Comparator<String> { o1: String?, o2: String? ->
        compareMoments(AssetComparator.Order.CREATION_TIME_DESC, o1, o2)
    }
    /**
     * Tracks which covers are already in use, through markUsed and markCounter, and picks covers
     * for moments in saveMoments.
     */
    private val momentCache = CoverSelector(momentComparator)

    fun getOrCreateStats(composeType: MomentComposeType): RecommendStats {
        return statsByType.getOrPut(composeType) { RecommendStats() }
    }

    //通过创建时间比较  
    private fun compareMoments(order: AssetComparator.Order, o1: String?, o2: String?): Int {

        // A null first argument always returns 1, even when both are null. Only a null second
        // argument with a non-null first returns -1.
        if (o1 == null)
            return 1
        if (o2 == null)
            return -1

        val asset1 = assetStore.getAsset(o1)
        val asset2 = assetStore.getAsset(o2)
        // A new comparator is built for each comparison, and the assets are compared as assetStore
        // returns them.
        val comparator = AssetComparator.generateComparator(order)
        return comparator.compare(asset1, asset2)
    }

    /**
     * The lock only covers the check and set of working and the subscription. The chain itself
     * runs later on the background thread, so a second caller sees working as true and returns.
     */
    @Synchronized
    fun refreshMoments() {
        if (working) {
            Logger2.error(TAG,"isWorking, ignore refresh")
            return
        }

        working = true
        Logger2.debug(TAG,"refreshMoments")
        // Step order matters. Totals are zeroed and the timer is started, then templates are
        // loaded from the fetched package version. If loading fails or there are no templates, the
        // filters drop the item and the chain completes, which still runs finishRefresh. Otherwise
        // the database is recreated before assets are imported, and moments are built from
        // templateStore. Counters are cleared just before saveMoments so its skipped and new
        // counts start at zero, and reportTopicStats runs last so it sees them.
        Observable
            .just(0)
            .subscribeOn(Schedulers.background())
            .doOnNext { _ ->
                RecommendStats.totalMoments = 0
                RecommendStats.totalAssets = 0
                RecommendStats.newTotalMoments = 0
                RecommendStats.newTotalAssets = 0
            }
            .doOnNext { _ -> Analytics.startEvent("refreshMoment", TAG) }
            .map { _ -> loadConfigSet(configSetName!!) }
            .map { geckoPackage -> loadTemplates(configSetName, geckoPackage.version, templateStore) }
            .filter { loaded -> loaded!! }
            .filter { _ -> hasTemplates() }
            .doOnNext { _ -> resetMomentDatabase() }
            .flatMapSingle { _ -> queryAssets() }
            .map { _ -> queryMoments() }
            .doOnNext { list -> releaseMomentAssets(list) }
            .doOnNext { _ -> resetOnRefresh() }
            .doOnNext { list -> saveMoments(list) }
            .doOnNext { list -> reportTopicStats(list) }
            .doOnComplete { onRefreshComplete() }
            .doOnError { _ -> onRefreshTerminate() }
            .subscribe(object : Observer<List<Moment>> {

                // The subscription is kept in disposables.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    working = true
                }

                // All per-item work happens in the doOnNext steps above.
                override fun onNext(moments: List<Moment>) {

                }

                // doOnError has already run finishRefresh by this point, so working is already
                // false.
                override fun onError(e: Throwable) {
                    working = false
                    e.printStackTrace()
                }

                override fun onComplete() {
                    working = false
                }
            })
    }

    private fun hasTemplates(): Boolean {
        return templateStore.assets.size > 0
    }

    /**
     * Copies version, momentIds, assets and sort order from the loaded config into the shared
     * state. An empty or unmatched sortOrderKey leaves MOMENT_CREATION_DESC; for example, a key
     * that no SortOrder has falls back to the default. Only ApiException is caught and turned into
     * false, which the next filter drops. Other exceptions fail the refresh chain.
     */
    private fun loadTemplates(configSetName: String?, version: Long, state: QueryState): Boolean {
        var success = false
        try {
            val momentConfig = state.loader.loadAsset(configSetName, version)
            state.version = momentConfig.version
            state.momentIds = momentConfig.momentIds
            state.assets = momentConfig.assets
            val orderKey = momentConfig.sortOrderKey
            var sortOrder = SortOrder.MOMENT_CREATION_DESC // default
            if (!TextUtils.isEmpty(orderKey)) {
                sortOrder = SortOrder.values().firstOrNull { it.key == orderKey } ?: sortOrder
            }
            state.sortOrder = sortOrder
            success = true
        } catch (e: ApiException) {
            e.printStackTrace()
        }

        return success
    }

    /**
     * Blocks the background thread until the channel pushes its first package into the subject.
     * Because a BehaviorSubject replays its latest value, a package emitted during checkUpdate,
     * before blockingFirst subscribes, is still returned.
     */
    private fun loadConfigSet(configSetName: String): GeckoPackage {
        val subject = BehaviorSubject.create<GeckoPackage>()
        val configChannel = ConfigChannel(
            GeckoManager.templateName(configSetName),
            subject)
        configChannel.checkUpdate()
        return subject.blockingFirst()
    }

    /**
     * The importer's Boolean result only gates the next step, and its value is not read.
     */
    private fun queryAssets(): SingleSource<Boolean> {
        return assetImporter
            .importAssets()
    }

    /**
     * Calls queryAssets for every non-empty moment id before any template runs.
     */
    private fun queryMoments(): List<Moment> {

        val momentIds = templateStore.momentIds
        if (!CommonHelpers.isNullOrEmpty(momentIds)) {
            for (momentId in momentIds) {
                if (!TextUtils.isEmpty(momentId)) {
                    templateExecutor.repository.queryAssets(momentId!!)
                }
            }
        }

        val momentList = ArrayList<Moment>()

        val templateList = templateStore.assets
        // The loop stops once the collected count exceeds templateStore.version. The check runs
        // after a whole template, so the list can overshoot. For example, with a version of 10 and
        // templates yielding 8 then 5 moments, 13 are kept.
        val maxAssets = templateStore.version

        for (template in templateList) {
            if (template != null) {
                // One failing template is logged and skipped. Its continue also skips the size
                // check for that pass.
                try {
                    val moments = templateExecutor.execute(template)
                    momentList.addAll(moments.filterNotNull())
                } catch (e: Exception) {
                    e.printStackTrace()
                    Analytics.logError(TAG, template.cover + " has a error, message: " + e.message)
                    continue
                }

            }
            if (momentList.size > maxAssets) {
                break
            }
        }

        return momentList
    }

    /**
     * The open singleton is closed and its static reference cleared before getDatabase is called,
     * and the result becomes momentAssetsRepository's database.
     */
    private fun resetMomentDatabase() {
        val repository = momentAssetsRepository
        val momentTempDatabase = MomentTempDatabase.INSTANCE
        if (momentTempDatabase != null) {
            momentTempDatabase.close()
            MomentTempDatabase.INSTANCE = null
        }
        repository.database = MomentTempDatabase.getDatabase()
    }

    /**
     * Receives the full queryMoments list, so momentCount and assetCount also include moments that
     * saveMoments skipped. Asset sizes are read after saveMoments may have replaced a moment's
     * asset list. An empty list returns before anything is reported.
     */
    private fun reportTopicStats(moments: List<Moment>) {
        if (CommonHelpers.isNullOrEmpty(moments)) {
            return
        }

        for (moment in moments) {
            val stats: RecommendStats = getOrCreateStats(moment.composeType)
            val size = moment.assets?.size ?: 0
            stats.momentCount++
            stats.assetCount += size

            RecommendStats.totalAssets += size
            RecommendStats.totalMoments++
        }

        statsByType.forEach { entry ->
            entry.value.run {
                Analytics.reportTopicStats(
                    "topicsNumber",
                    entry.key.toString(),
                    momentCount,
                    assetCount,
                    skippedCount,
                    skippedAssetCount,
                    newMomentCount,
                    newAssetCount
                )
            }
        }

    }

    /**
     * Logs a fixed message and does not read the list.
     */
    fun logQueryMoment(momentList: MutableList<Any>) {
        Logger2.debug(TAG, "queryMoment")
    }

    /**
     * Sorts in place with the loaded template order, or MOMENT_CREATION_DESC when none is set.
     */
    private fun sortMoments(momentList: List<Moment>?) {
        //do sort
        val sortOrder = templateStore.sortOrder ?: SortOrder.MOMENT_CREATION_DESC
        val sortComparator = sortOrder.comparator
        Collections.sort(momentList, sortComparator)
    }

    fun logMomentList(momentList: List<Moment>) {
        Log.i(TAG, "queryMoments$momentList")
    }

    /**
     * joinToString with a limit keeps the first 30 stack frames and appends "..." when there are
     * more.
     */
    fun logQueryError(e: Throwable) {
        ErrorReporter.report(
            "moment",
            TAG,
            "queryMoments: " + "Cause by " + e.stackTrace.joinToString(", ", limit = 30)
        )
    }

    /**
     * working is cleared first so a new refresh can start even if reporting throws. The duration
     * is sent in whole seconds, for example 65400 ms gives 65. The totals are reported before
     * resetState zeroes them.
     */
    fun finishRefresh() {
        working = false
        try {
            val l = System.currentTimeMillis() - lastStartTime
            val logData = Analytics.stopTimer("refreshMoment", TAG)
            Analytics.reportRefreshMoment(
                "refreshMoment",
                logData,
                l / 1000,
                RecommendStats.totalMoments,
                RecommendStats.totalAssets,
                refreshCount.getAndAdd(1),
                RecommendStats.newTotalMoments,
                RecommendStats.newTotalAssets
            )
        } catch (e:Exception){
            Logger2.error(TAG,e.message)
        }

        resetState()
    }

    /**
     * Both the error path and the completion path end in finishRefresh.
     */
    private fun onRefreshTerminate() {
        finishRefresh()
    }

    private fun onRefreshComplete() {
        finishRefresh()
    }

    /**
     * Runs mid-chain, after moments are built and before they are saved, so cover marks and
     * counters from earlier work do not leak into saveMoments.
     */
    private fun resetOnRefresh() {
        resetState()
    }

    /**
     * Clears the cover usage marks, the per-type counters and the global totals together.
     */
    fun resetState() {
        momentCache.markCounter.clear()
        statsByType.clear()

        RecommendStats.totalMoments = 0
        RecommendStats.totalAssets = 0
        RecommendStats.newTotalMoments = 0
        RecommendStats.newTotalAssets = 0
    }

    /**
     * Merges the freshly built moments with the stored ones and writes the result.
     */
    private fun saveMoments(momentList: List<Moment>) {

        // Moments accepted in this pass. The duplicate check compares each moment only against
        // moments accepted earlier in the same pass.
        val momentsInDB = ArrayList<Moment>()
        val savedMoments = momentRepository.getAllOrderByPriority().blockingFirst() as List<Moment>
        val deprecatedMoments = HashMap<String, Moment>()
        // Every saved moment starts out as deprecated and is removed once a new moment with the
        // same id is kept. Every saved cover is registered with momentCache before any cover is
        // chosen.
        for (moment in savedMoments) {
            deprecatedMoments[moment.id] = moment
            momentCache.markUsed(moment.cover)
        }

        for (currentMoment in momentList) {
            if (AppPrefs.getInstance().getLibraConfig().skipDuplicateMoment) {
                var skipCurrent = false
                for (alreadyAddedMoment in momentsInDB) {
                    val currentAssets = currentMoment.assets
                    val existsMomentAssets = alreadyAddedMoment.assets
                    val rate = calcAssetContains(currentAssets,
                        existsMomentAssets)
                    // The overlap rate must be strictly above 0.6. For example, a 5-asset moment
                    // sharing 4 ids with an accepted moment gives 0.8 and is skipped, while
                    // sharing 3 gives 0.6 and is kept.
                    if (rate > 0.6f) {
                        skipCurrent = true
                        break
                    }
                }

                // A skipped moment is counted but not inserted, and its id stays in
                // deprecatedMoments. So a previously saved moment with that id is deleted when
                // momentDeleteDeprecated is on.
                if (skipCurrent) {
                    val skippedStats = getOrCreateStats(currentMoment.composeType)
                    skippedStats.skippedCount++
                    skippedStats.skippedAssetCount += currentMoment.assets.size
                    Logger2.verbose(TAG,
                        "moment " + currentMoment.id + " skip, cause: duplicate moments, too many same assets"
                    )
                    continue
                }
            }
            val oldMoment = deprecatedMoments[currentMoment.id]
            if (oldMoment == null) {
                // A moment whose id is not stored yet gets a cover picked with no hints.
                this.momentCache.selectCover(currentMoment, null, null)
            } else {
                // An existing moment keeps its tag, createTime and briefTitle. It takes the new
                // title only when the old one is empty.
                currentMoment.tag = oldMoment.tag
                currentMoment.createTime = oldMoment.createTime
                currentMoment.briefTitle = if (TextUtils.isEmpty(oldMoment.briefTitle))
                            currentMoment.briefTitle else
                                oldMoment.briefTitle

                val oldMergedAssets = oldMoment.assets
                val currentMergeAssets = currentMoment.assets
                // 收集原来没有的照片
                val addNewAssetIds = ArrayList<String>()
                for (assetId in currentMergeAssets) {
                    if (!oldMergedAssets.contains(assetId)) {
                        addNewAssetIds.add(assetId)
                    }
                }
                var needUpdate = false
                // New assets let momentCache choose among the added ids, with the old cover passed
                // in, and mark the moment as updated.
                if (!addNewAssetIds.isEmpty()) {
                    momentCache.selectCover(currentMoment, addNewAssetIds, oldMoment.cover)
                    needUpdate = true
                } else {
                    // With no added assets, a fresh cover is picked only if assets were dropped
                    // and the old cover was among them. For example, going from old [a,b,c] with
                    // cover b to [a,c] picks a fresh cover, while going to [a,b] keeps b.
                    if (oldMoment.assets.size != currentMoment.assets.size &&
                        !currentMoment.assets.contains(oldMoment.cover)) {
                        momentCache.selectCover(currentMoment, null, null)
                    } else {
                        val closestCover = oldMoment.cover
                        currentMoment.cover = closestCover
                        momentCache.markUsed(closestCover)
                    }
                }

                // The tag is incremented only when assets were added. Otherwise updateTime is
                // carried over from the stored moment.
                if (needUpdate) {//新增照片，
                    currentMoment.tag++
                } else {
                    currentMoment.updateTime = oldMoment.updateTime
                }
                deprecatedMoments.remove(currentMoment.id)
            }

            //重新统计下数量
            val newStats = getOrCreateStats(currentMoment.composeType)
            // The new-asset count is the size difference, so it is negative when assets were
            // dropped. For example, old 7 and current 5 give -2. A brand-new moment counts all of
            // its assets plus one new moment.
            val remainAssets = if (oldMoment == null) 0 else oldMoment.assets.size
            val newAssetCount = currentMoment.assets.size - remainAssets
            newStats.newAssetCount += newAssetCount
            RecommendStats.newTotalAssets += newAssetCount
            if (oldMoment == null) {
                newStats.newMomentCount++
                RecommendStats.newTotalMoments++
            }

            val assetEntries: MutableList<AssetEntry> = assetEntryMgr.getAssetEntriesByIds(currentMoment.assets).toMutableList()
            // 记录有文件的资源路径
            val removedAssets = ArrayList<String>(currentMoment.assets.size)
            for (assetEntry in assetEntries) {
                val resourcePath = assetEntry.resourcePath
                if (!resourcePath.isNullOrEmpty()) {
                    removedAssets.add(assetEntry.resourcePath!!)
                }
                if (assetEntry.asset.localId == currentMoment.cover) {
                    currentMoment.extra = assetEntry.resourcePath
                }
            }
            currentMoment.removedAssets = removedAssets

            //处理排序
            var comparator: Comparator<AssetEntry>? = null
            // Versions 1 and 2 reorder the assets by entry creation time. Other versions keep the
            // template's order.
            when (currentMoment.version) {
                1 -> comparator = AssetComparator.compareAssetEntryCreateTime()
                2 -> comparator = AssetComparator.generateAssetEntryComparator(
                    AssetComparator.Order.CREATION_TIME_ASC
                )
            }
            if (comparator != null) {
                Collections.sort(assetEntries, comparator)
                // The asset list is rebuilt from the entries that were found, so ids without an
                // entry drop out of the moment.
                val sortedAssets = ArrayList<String>(
                    assetEntries.size)
                for (entry in assetEntries) {
                    sortedAssets.add(entry.asset.localId)
                }
                currentMoment.assets = sortedAssets
            }

            // 更新列表
            momentsInDB.add(currentMoment)
            Logger2.verbose(TAG,currentMoment.id + ": " + currentMoment.cover)
        }

        // Stored moments that no kept moment matched are deleted only when this config flag is on.
        if (AppPrefs.getInstance().getLibraConfig().momentDeleteDeprecated) {
            //全量更新: 移除已经不存在的合并卡
            momentRepository.delete(ArrayList(deprecatedMoments.keys))
        }

        // Every accepted moment, both new and merged, is inserted in one call.
        momentRepository.insert(momentsInDB)

        Logger2.debug(TAG,"saveMoment: " + momentsInDB.size)
    }

    /**
     * Returns the shared count divided by the size of the smaller list. For example, 3 of 4
     * against a 10-item list gives 0.75. An empty list returns 0. Each repeated id in
     * existsMomentAssets counts again.
     */
    private fun calcAssetContains(
        currentAssets: List<String>,
        existsMomentAssets: List<String>
    ):
            Float {
        val minSize = Math.min(currentAssets.size, existsMomentAssets.size)
        if (minSize <= 0) {
            return 0f
        }
        var containsCount = 0
        for (id in existsMomentAssets) {
            if (currentAssets.contains(id)) {
                containsCount++
            }
        }
        return containsCount.toFloat() / minSize
    }

    /**
     * Groups by priority, in the order each priority first appears. Each group is collected,
     * sorted by sortMoments, and emitted as its own Observable inside one list.
     */
    fun groupMomentsByType(moments: List<Moment>): Observable<List<Observable<Moment>>> {
        return Observable.fromIterable(moments)
            .groupBy { obj: Moment -> obj.priority }
            .concatMap { momentGroup ->

                // sub stream
                momentGroup.toList().toObservable()
                    .doOnNext { momentList ->
                        this@MomentRecommender.sortMoments(
                            momentList
                        )
                    }
                    .map { list -> Observable.fromIterable(list) }
            }
            .toList()
            .toObservable()
    }

    /**
     * Delegates to the importer and does not read the moments.
     */
    private fun releaseMomentAssets(moments: Collection<Moment>) {
        assetImporter.releaseMomentAssets()
    }

    /**
     * Returns while a session is active, and a finished or failed session can be restarted.
     * combineLatest emits the entries value whenever either source emits, once both have emitted.
     * The first change must come within 5 s and the second within 15 s, or the merged stream fails
     * and the session ends. Every later change triggers a refresh 60 s after it arrives.
     * refreshMoments ignores triggers while one is running.
     */
    @Synchronized
    fun startAutoRefresh(configSetName: String?) {

        if (autoRefreshTask != null) {
            if (!autoRefreshTask!!.isDisposed) {
                Logger2.debug(TAG, "moment is start working, skip")
                return
            }
        }
        this.configSetName = configSetName
        lastStartTime = System.currentTimeMillis()
        val assetChanges = Observable.combineLatest(assetEntryMgr.entriesFlowable().toObservable(),
            tagStore.observeTagAssetMap(),
            BiFunction { assetEntries: Int, _: Int -> assetEntries }
        )
        val firstRefresh = assetChanges.take(1)
            .timeout(5, TimeUnit.SECONDS)

        val secondRefresh = assetChanges.skip(1).take(1).timeout(15, TimeUnit.SECONDS)
        val thirdRefresh = assetChanges.skip(2).delay(60, TimeUnit.SECONDS)
        Observable.merge(firstRefresh, secondRefresh, thirdRefresh)
            .subscribeOn(Schedulers.background())
            .doOnNext { o -> refreshMoments() }
            .subscribe(object : Observer<Any> {
                // Stores the session handle so later startAutoRefresh calls return early.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    autoRefreshTask = d
                    refreshCount.set(0)
                    Logger2.debug(TAG,"onSubscribe")
                }

                override fun onNext(obj: Any) {
                    Logger2.debug(TAG,"trigger auto refresh")
                }

                // Clearing the handle lets startAutoRefresh start a new session after a timeout or
                // failure.
                override fun onError(t: Throwable) {
                    autoRefreshTask = null
                    refreshCount.set(0)
                    t.printStackTrace()
                    ErrorReporter.report(
                        "moment",
                        TAG,
                        "startAutoRefresh: " + "Cause by " + t.stackTrace.joinToString(", ", limit = 30)
                    )
                }

                // Completion clears the session handle the same way.
                override fun onComplete() {
                    autoRefreshTask = null
                    refreshCount.set(0)
                }
            })
    }

    /**
     * Instance fields count per compose type. The companion totals are shared process-wide by
     * every recommender instance.
     */
    internal class RecommendStats {


        /**
         * Filled by reportTopicStats.
         */
        var momentCount = 0
        var assetCount = 0
        /**
         * Filled by saveMoments when duplicate skipping is on.
         */
        var skippedCount = 0
        var skippedAssetCount = 0
        /**
         * Filled by saveMoments for moments whose id was not stored before.
         */
        var newMomentCount = 0
        var newAssetCount = 0

        companion object {

            /**
             * Zeroed at refresh start and in resetState, and read by finishRefresh.
             */
            var totalMoments = 0
            var totalAssets = 0
            var newTotalMoments = 0
            var newTotalAssets = 0
        }
    }

    companion object {
        val TAG = "StartMomentRecommend"
    }
}
