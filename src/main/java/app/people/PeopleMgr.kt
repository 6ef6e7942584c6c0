/*
 * Keeps the people list in step with face clusters and user marks. Edits arrive through
 * handleRequest, which saves a mark, may match its centers against stored clusters in
 * updateClusters, and then rebuilds the list in updatePeoples. startWorking subscribes to asset
 * entry changes, so the list is also rebuilt, throttled, when entries change. updatePeoples
 * recomputes each person's asset count and cluster order from the stores and hands the result to
 * PeopleStore.publishPeoples.
 */
package app.people

import app.event.ErrorReporter
import app.asset.entry.AssetEntryMgr
import app.asset.entry.ChangeRecorder
import app.people.cover.db.CoverDao
import app.people.cover.db.PeopleDao
import app.util.Logger2 as Logger
import app.util.MarkResult
import n.b.z.u.EpSchedulers as Schedulers
import util.vector.VectorMath
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.sqrt

// 所有用人相关的能力放在这里 比如标注人物
class PeopleMgr(private val clusterRepository: CoverDao,
                private val peopleStore: PeopleStore,
                private val changeMgr: ChangeRecorder,
                private val assetEntryMgr: AssetEntryMgr,
                val peopleMarkRepository: PeopleDao,
) {
    /**
     * Subscription of the entry stream; startWorking skips subscribing while this is set and not
     * yet disposed, and subscribes when it is null.
     */
    @JvmField
    var disposable: Disposable? = null

    /**
     * Replaces the mark's cluster list with the stored clusters close to any of its non-empty
     * centers, largest first, and saves it; it does not rebuild the people list, so callers follow
     * with updatePeoples.
     */
    fun updateClusters(mark: PeopleMark) {
        val centers = mark.centers.filter { it.center != null && it.center!!.isNotEmpty() }
        // Each center is compared with every cluster; a cluster that matches several centers
        // appears once after distinct, and then all matches are sorted by face count, descending.
        val clusters = centers.flatMap { center ->
            clusterRepository.getAll()
                    .filter { cluster ->
                        val clusterVector = cluster.clusterCenter?.center
                        clusterVector != null && clusterVector.isNotEmpty()
                    }
                    .filter { cluster ->
                        val vec1 = cluster.clusterCenter!!.center
                        val vec2 = center.center
                        val length = vec1.size
                        // 先对两个向量做处理，再计算欧氏距离
                        val normalized1 = VectorMath.normalize(vec1)
                        val normalized2 = VectorMath.normalize(vec2)
                        var sum = 0.0
                        for (index in 0 until length) {
                            sum += (normalized1[index] - normalized2[index]).toDouble().pow(2.0)
                        }
                        val distance = sqrt(sum)
                        Logger.info("ClusterCalculator", "distance = $distance")
                        // Keeps the cluster when the distance between the normalized vectors is
                        // below the threshold; for example, normalized [1,0] and [0,1] give
                        // sqrt(2), about 1.41, and are rejected.
                        distance < 0.943
                    }
                    .distinct()
        }.distinct().sortedWith(ClusterSizeComparator())
        Logger.info(TAG, "updateClusters for id:${mark.id},centers:${mark.centers.size},clusters:${clusters.size}")
        val ids = clusters.map { it.clusterId }
        peopleMarkRepository.update(mark.copy(clusters = ids))
    }

    /**
     * Orders clusters by faceIds size, larger first: sizes 3 and 8 put the cluster with 8 ahead.
     */
    class ClusterSizeComparator : Comparator<PeopleCluster> {
        override fun compare(o1: PeopleCluster?, o2: PeopleCluster?): Int {
            return o2!!.faceIds.size.compareTo(o1!!.faceIds.size)
        }
    }

    /**
     * Dispatches an edit by its type; only the insert or update result decides failure, and each
     * write that succeeds is recorded with the edit's description.
     */
    fun handleRequest(req: PeopleEdit): MarkResult {
        // 0 create -> insert
        // 1 name/ignore/autoIgnore -> update
        // 2 centerAdd -> update with cluster
        // 3 delete -> update with status 404
        return when (req) {
            is PeopleEdit.CreateEdit -> {
                if (peopleMarkRepository.insert(req.peopleMark) <= 0) {
                    MarkResult(false, "insert fail")
                } else {
                    updatePeoples()
                    changeMgr.record(req.describe())
                    MarkResult(success = true)
                }
            }

            is PeopleEdit.NameEdit, is PeopleEdit.IgnoreStatusEdit, is PeopleEdit.CoverEdit, is PeopleEdit.AutoStatusEdit, is PeopleEdit.DeleteEdit -> {
                applyChange(req)
            }

            is PeopleEdit.CenterAddEdit, is PeopleEdit.NormalStatusEdit -> {
                // These edits change centers or status, so the mark's clusters are recomputed and
                // the list is rebuilt again; this also runs when applyChange reports no change,
                // because that still returns success.
                applyChange(req).apply {
                    if (success) {
                        updateClusters(req.peopleMark)
                        updatePeoples()
                    }
                }
            }

            else -> {
                Logger.error(TAG, "req not support:${req::class.java}")
                MarkResult(false, "req not support")
            }
        }
    }

    /**
     * Lets the edit modify its mark; false from apply means nothing changed, which counts as
     * success with no write, rebuild or record. Otherwise the mark is saved, the list rebuilt and
     * the change recorded, in that order, so a failed write records nothing.
     */
    fun applyChange(g: PeopleEdit): MarkResult {
        if (!g.apply(g.peopleMark)) {
            Logger.info(TAG, "no change, return")
            return MarkResult(success = true)
        }
        if (peopleMarkRepository.update(g.peopleMark) <= 0) {
            return MarkResult(false, "update fail")
        }
        updatePeoples()
        changeMgr.record(g.describe())
        return MarkResult(success = true)
    }

    companion object {
        private val TAG = "PeopleMgr"
    }

    // 监听entry 相关改变 归类到某个人物下，同时更新当前归类下所有的人物列表
    fun startWorking() {
        if (disposable?.isDisposed() == false) {
            Logger.info(TAG, "peopleMgr is working! skip")
            return
        }
        assetEntryMgr.entriesFlowable()
                .toObservable()
                .throttleLatest(1L, TimeUnit.SECONDS, Schedulers.io(), false)
                .throttleLast(15L, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(Consumer<Int> { count ->
                    Logger.debug(TAG, "cluster or entry.change(): $count")
                })
                .doOnNext(Consumer<Int> {
                    // The rebuild runs here on the io scheduler, which is why onNext is left
                    // empty.
                    updatePeoples()
                })
                .subscribe(object : Observer<Any> {

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: Any) {
                    }

                    // After an error the stream ends. The disposable is then disposed, so a later
                    // startWorking call can subscribe again.
                    override fun onError(e: Throwable) {
                        Logger.error(TAG, "startWorking.onErr:$e")
                        e.printStackTrace()
                        ErrorReporter.report(TAG, "cv", "startWorking: Cause by ${e.message}, ${e.stackTrace.take(30)}")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Builds the full people list: marks not at status 404 with at least one cluster, plus one
     * unmarked person for each cluster that no mark claims. It then fills in counts and cluster
     * order before publishing.
     */
    fun updatePeoples() {
        val store = peopleStore
        val clusters = store.clusterRepository.getAll()
        val markedPeoples = store.peopleMarkRepository.getAll()
                .filter { it.status != 404 }
                .filter { it.clusters.isNotEmpty() }
                .map { peopleMark ->
                    People(peopleMark, clusters.filter { peopleMark.clusters.contains(it.clusterId) })
                }
        Logger.debug("PeopleStore", "markedPeoples.size(): ${markedPeoples.size}")
        val markedClusterIds = markedPeoples.flatMap { it.clusterIds }.toSet()
        val unMarkedPeoples = clusters.filter { !markedClusterIds.contains(it.clusterId) }.map { People(it) }
        Logger.info("PeopleStore", "unMarkedPeoples.size(): ${unMarkedPeoples.size}")
        val peoples = markedPeoples + unMarkedPeoples
        Logger.info("PeopleStore", "updateCountForPeoples:${peoples.size}")
        val tagCountMap = HashMap<Long, Int>()
        for (tagId in peoples.flatMap { it.clusterIds }) {
            tagCountMap[tagId] = 0
        }
        Logger.info("PeopleStore", "tagCountMap:${tagCountMap.size}")
        val allAssets = store.assetEntryMgr.allEntries
        Logger.info("PeopleStore", "allAssets:${allAssets.size}")
        var allTagAssets = 0
        for (entry in allAssets) {
            if (!entry.hasLocal() && !entry.hasCloud()) {
                continue
            }
            val tagsArray = entry.asset.tagsArray
            if (tagsArray != null && tagsArray.isNotEmpty()) {
                for (tagId in tagsArray) {
                    val count = tagCountMap[tagId]
                    if (count != null) {
                        tagCountMap[tagId] = count + 1
                        allTagAssets++
                    }
                }
            }
        }
        Logger.info("PeopleStore", "allTagAssets:$allTagAssets")
        for (people in peoples) {
            var count = 0
            // A person's count sums the counts of its clusters: clusters 7 and 9 with entries
            // tagged [7] and [7,9] give 2 plus 1, so an entry that is in both clusters is counted
            // twice.
            for (tagId in people.clusterIds) {
                count += tagCountMap[tagId] ?: 0
            }
            people.count = count
            Logger.info("PeopleStore", "people:${people.getLocalId()} count:$count")
        }
        Logger.info("PeopleStore", "updateCountForPeoples:done")
        // Only marked people with two or more clusters are scored. Each cluster's score is how
        // many of its tagged assets resolve to an entry with a local or cloud copy, and the
        // clusters are then reordered by ClusterScoreComparator.
        for (people in peoples) {
            if (!people.isMarked()) {
                continue
            }
            val peopleClusters = people.markedClusters
            if (peopleClusters == null || peopleClusters.size <= 1) {
                continue
            }
            for (cluster in peopleClusters) {
                val entries = store.tagStore.getAssetLocalIds(cluster.clusterId).mapNotNull { store.assetEntryMgr.getFirstEntryByAssetId(it) }
                cluster.score = entries.filter { it.hasCloud() || it.hasLocal() }.size
            }
            people.markedClusters = people.markedClusters?.sortedWith(ClusterScoreComparator())
        }
        store.publishPeoples(peoples)
    }

    /**
     * Synchronized so that two full refreshes do not interleave; recomputes clusters for each mark
     * not at status 404 and rebuilds the people list once at the end, not after every mark.
     */
    @Synchronized
    fun refreshAllClusters() {
        val marks = peopleMarkRepository.getAll().filter { it.status != 404 }
        Logger.debug(TAG, "refreshAllClusters:${marks.size}")
        for (it in marks) {
            updateClusters(it)
        }
        updatePeoples()
    }
}
