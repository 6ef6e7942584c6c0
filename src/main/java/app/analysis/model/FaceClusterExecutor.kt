/*
 * Rebuilds the face clusters of the current space from scratch and stores them. runClustering lets
 * one run proceed at a time, needs the analysis backend to be enabled, and always releases the
 * backend afterwards. calculateClusters loads still images up to a memory-based limit and fetches
 * their faces in batches through FacesByAssetMapper. It keeps good-quality faces and asks the
 * backend for clusters, then drops small clusters and carries over the ids of stored clusters they
 * mostly contain. It gives each cluster a cover and a mean feature center, and finally rewrites
 * the cluster table, the face relations and the people tags.
 */
package app.analysis.model

import android.app.ActivityManager
import android.content.Context
import android.util.SparseArray
import app.asset.entry.AssetQueryMgr
import app.asset.entry.AssetStore
import app.asset.entry.TagStore
import app.face.query.AssetAnalysisRepository
import app.face.query.ClusterRelationRepository
import app.face.query.FaceRepository
import app.people.PeopleCluster
import app.people.PeopleCover
import app.people.Region
import app.people.cover.db.CoverDao
import app.prefs.AppPrefs
import app.space.SpaceContext
import app.util.AppContextHolder
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TagAssetRelation
import cn.lorriren.domain.people.entity.ClusterCenter
import util.vector.VectorMath

class FaceClusterExecutor(
    val belleRixRepository: AssetAnalysisRepository,
    val faceRepository: FaceRepository,
    val tagStore: TagStore,
    val assetStore: AssetStore,
    val clusterRepository: CoverDao,
    val faceClusterRelationRepository: ClusterRelationRepository,
    val spaceContext: SpaceContext,
    val assetQueryMgr: AssetQueryMgr
) {
    private val TAG = "ClusterExecutor"

    /**
     * 同步执行聚类
     */
    @Synchronized
    fun runClustering() {
        // Callers of this synchronized method wait for any current run to finish. Every Throwable,
        // including the one thrown when the backend is disabled, is logged here and not passed on
        // to the caller.
        try {
            // 初始化并计算聚类
            val initialized = belleRixRepository.isEnabled()
            Logger2.debug(TAG, "initClustering:$initialized")
            if (initialized) {
                calculateClusters()
                Logger2.debug(TAG, "clustering.after:")
            } else {
                throw Exception("belleRixRepository.initClustering fail")
            }
        } catch (throwable: Throwable) {
            Logger2.error(TAG, "clusterOneTime.error:$throwable")
            throwable.printStackTrace()
        } finally {
            // 确保释放资源
            belleRixRepository.release()
        }
    }

    /**
     * 执行聚类计算
     */
    fun calculateClusters() {
        val query = AssetQuery.create(spaceContext).isGif(false).excludeVideo()

        // 计算Java堆可用内存
        val runtime = Runtime.getRuntime()
        // Free Java heap in KB is the room left up to maxMemory plus the free part of the current
        // heap. For example, a 512 MB max, 200 MB total and 50 MB free give 362 MB, which is
        // 370,688.
        val availableJavaHeap = (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024
        Logger2.debug(TAG, "javaHeapAvailable:${availableJavaHeap / 1024}, javaMaxFace:$availableJavaHeap")

        // 计算本地堆可用内存
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        // Half of the device's available memory, divided by 10240. For example, 2 GiB available
        // gives 1,073,741,824 / 10240 = 104,857, which is smaller than the Java figure above and
        // so becomes the asset limit.
        val availableNativeHeap = (memoryInfo.availMem / 2) / 10240
        Logger2.debug(TAG, "nativeHeapSize:${(memoryInfo.availMem / 2) / 1024 / 1024}, nativeMaxFace:$availableNativeHeap")

        // 确定最终的maxCount（取较小值）
        val maxCount = minOf(availableJavaHeap, availableNativeHeap)
        Logger2.debug(TAG, "maxCount:$maxCount")

        val allAssets = assetQueryMgr.queryAll(query.countLimit(maxCount.toInt()))
        Logger2.debug(TAG, "loadTodoFaces.assets:${allAssets.size}")
        // Asset order carries into the face list, because each batch comes back ordered by its
        // asset ids and flatMap joins the batches in order.
        val assetLocalIds = allAssets.map { it.asset.localId }

        // 分批查询人脸，每批最多900个assetId
        val faces = assetLocalIds.chunked(900).flatMap(FacesByAssetMapper(this))

        // 过滤低质量人脸
        val qualifiedFaces = faces.filter { (it.quality?.quality ?: 1f) > 0.5f }
        Logger2.debug(TAG, "faces:${faces.size}, qualifyFaces:${qualifiedFaces.size}")
        // A face without a quality score passes the filter as 1, and a face scoring exactly 0.5 is
        // dropped. With no qualified face the run ends here, before any stored cluster, relation
        // or tag is changed.
        if (qualifiedFaces.isEmpty()) {
            return
        }

        // 读取聚类配置
        var minFacesPerCluster = AppPrefs.getInstance().libraConfig.clusterFacesLimit
        // A negative configured limit falls back to 8, and a limit of zero keeps every cluster.
        if (minFacesPerCluster < 0) {
            minFacesPerCluster = 8
        }

        Logger2.debug(TAG, "calculateCluster,face size:${qualifiedFaces.size}")
        // 利用FaceInfo来构建AnalysisRequest
        val featureVectors: Array<FloatArray?>?
        val scores: SparseArray<Long?>?
        val faceSize = qualifiedFaces.size
        if (faceSize > 0) {
            // Both structures are indexed alike, so entry i in each refers to qualifiedFaces[i].
            featureVectors = Array(faceSize) { i ->
                qualifiedFaces[i].feature.data
            }

            scores = SparseArray<Long?>()
            for (j in 0 until faceSize) {
                scores.put(j, qualifiedFaces[j].faceId)
            }
        } else {
            scores = null
            featureVectors = null
        }
        val request = AnalysisRequest(null, 0, 0, 0, 0, 0, featureVectors, scores, false, 0, 0L, null, null, null)
        // 因为只输入了faceFeatures 和 faceIds所以 其他参数不需要.

        val clusters = belleRixRepository.getClusters(request)
        Logger2.debug(TAG, "calculateCluster,return clusters.size:${clusters.size}")

        // 过滤小簇
        val sortedClusters = clusters.sortedWith(ClusterSizeComparator())
        // Largest clusters come first, so the matching below, which takes the first new cluster
        // that fits, prefers the biggest one. sortedWith is stable, so clusters of equal size keep
        // the backend's order.
        val newCluster = ArrayList<PeopleCluster>()
        for (cluster in sortedClusters) {
            if (cluster.faceIds.size >= minFacesPerCluster) {
                newCluster.add(cluster)
            }
        }
        Logger2.debug(TAG, "clusterSize after filter by face size:${newCluster.size}")

        // 合并聚类
        Logger2.debug(TAG, "mergeCluster newClusters:${newCluster.size}")
        val allClusters = clusterRepository.getAll()
        if (allClusters == null) {
            Logger2.debug(TAG, "attachOrDeleteOldClusters oldClusters null:")
        } else {
            // 附加或删除旧聚类
            for (oldCluster in allClusters) {
                // 设置旧聚类的faceIds
                val faceIdByClusterId = faceClusterRelationRepository.getFaceIdsByCluster(oldCluster.clusterId)
                // The face list is reloaded from the relation table before the overlap is
                // measured.
                oldCluster.faceIds = faceIdByClusterId
                var mc: PeopleCluster? = null
                for (nc in newCluster) {
                    val hashSet = HashSet<Long?>(nc.faceIds)
                    var count = 0
                    for (faceId in oldCluster.faceIds) {
                        if (hashSet.contains(faceId)) {
                            count++
                        }
                    }
                    // A match needs more than 75% of the old faces. For example, 7 of 8 gives
                    // 0.875 and matches, while 6 of 8 gives exactly 0.75 and does not. An old
                    // cluster with no faces gives 0/0 = NaN, which never compares greater, so it
                    // never matches.
                    if (count.toFloat() / oldCluster.faceIds.size > 0.75f) {
                        mc = nc
                        break
                    }
                }
                // An unmatched old cluster keeps no id alive, so unless a new cluster has the same
                // id, the save step below deletes it.
                if (mc == null) {
                    Logger2.debug(TAG, "not in new clusters, will disappear:" + oldCluster.faceIds.size)
                    if (oldCluster.faceIds.size > 10) {
                        Logger2.error(TAG, "big cluster will disappear:$oldCluster")
                    }
                } else {
                    mc.subClusters.add(oldCluster)
                }
            }
        }

        // 更新聚类ID
        for (nc in newCluster) {
            // A new cluster that absorbed old ones takes the id of the largest of them, so that
            // stored cluster's id and its people tag carry over. Other new clusters keep the id
            // they came with.
            if (!nc.subClusters.isEmpty()) {
                val maxSub = nc.subClusters.maxByOrNull { it.faceIds.size }!!
                nc.clusterId = maxSub.clusterId
            }
        }

        // 构建face map以优化性能
        val initialCapacity = ((qualifiedFaces.size / 0.75f + 1).toInt()).coerceAtLeast(16)
        val faceMap: MutableMap<Long?, FaceInfo?> = HashMap<Long?, FaceInfo?>(initialCapacity)
        for (faceInfo in qualifiedFaces) {
            faceMap[faceInfo.faceId] = faceInfo
        }

        // 设置聚类封面
        for (nc in newCluster) {
            val selectedFaceInfos = nc.faceIds.mapNotNull { faceMap[it] }

            var maxQualityFaceInfo: FaceInfo? = null
            var maxQuality = -1f
            // Only the first 20 faces in cluster order are scanned. A missing quality counts as 0
            // here, the start value of -1 lets even a zero-quality face win, and ties keep the
            // earlier face.
            for (ff in selectedFaceInfos.take(20)) {
                val currentQuality = ff.quality?.quality ?: 0f
                if (currentQuality > maxQuality) {
                    maxQuality = currentQuality
                    maxQualityFaceInfo = ff
                }
            }
            if (maxQualityFaceInfo != null) {
                // The chosen face's id is stored in createTime and then serves as the key for the
                // face lookup and the local cover path.
                nc.createTime = maxQualityFaceInfo.faceId
                val face = faceMap[nc.createTime]
                val peopleCover = if (face != null) {
                    var coverPath = ("content://" + AppContextHolder.context.packageName + ".lorriren.facefileprovider/face/"
                            + nc.createTime)
                    val asset = assetStore.getAsset(face.assetId)
                    // When the asset has a cloud copy, the local content URI is replaced by a
                    // remote URL. That URL carries the face rectangle from toRegion, computed with
                    // the asset's width, height and orientation.
                    if (asset != null && asset.hasCloud()) {
                        val r = face.toRegion(asset.width, asset.height, asset.orientation)
                        coverPath = ("https://media.photos.example/rect/" + asset.cloudId + "?rl=" + r.left + "&rt=" + r.top + "&rr="
                                + r.right + "&rb=" + r.bottom)
                    }
                    PeopleCover(face.region, face.assetId, coverPath)
                } else {
                    PeopleCover(Region(), null, null)
                }
                nc.cover = peopleCover
            }
        }

        // 构建新的聚类中心
        val initialCapacity2 = ((qualifiedFaces.size / 0.75f + 1).toInt()).coerceAtLeast(16)
        val faceMap2: MutableMap<Long?, FaceInfo?> = HashMap<Long?, FaceInfo?>(initialCapacity2)
        for (faceInfo in qualifiedFaces) {
            faceMap2[faceInfo.faceId] = faceInfo
        }
        for (nc in newCluster) {
            val selectedFaceInfos = nc.faceIds.mapNotNull { faceMap2[it] }
            // 计算聚类中心
            val centerVector = selectedFaceInfos.map { it.feature.data }

            var sum: FloatArray? = null
            if (centerVector.isNotEmpty()) {
                // The normalized vectors are summed and then divided by their count, so every
                // face weighs the same and the result is the plain mean.
                for (vector in centerVector) {
                    // 归一化向量
                    val norm = VectorMath.normalize(vector!!)
                    // The first normalized vector is copied to 128 entries and fixes the length of
                    // sum. Each later vector is added index by index over that length. A null
                    // feature makes the !! above throw, which ends the run through runClustering's
                    // catch.
                    sum = if (sum == null) {
                        // 第一次求和，直接复制归一化后的向量
                        norm.copyOf(128)
                    } else {
                        // 累加归一化后的向量
                        val tempSum = FloatArray(sum.size)
                        for (i in sum.indices) {
                            tempSum[i] = sum[i] + norm[i]
                        }
                        tempSum
                    }
                }
                // For example, one entry with normalized values 0.6 and 0.2 from two faces sums to
                // 0.8 and averages to 0.4.
                sum = sum?.let { s -> FloatArray(s.size) { i -> s[i] / centerVector.size } }
            }
            // 设置聚类中心
            nc.clusterCenter = if (sum != null) ClusterCenter(sum) else null
        }

        // 保存结果
        Logger2.debug(TAG, "saveMergedClusters:${newCluster.size}")
        // Stored clusters are read before the insert, so the delete step compares the previous set
        // against the new ids.
        val oldClusters = clusterRepository.getAll()
        // The insert runs inside this log call, so it must be kept if the log line is changed.
        Logger2.debug(TAG, "insertRelation cluster: new id:${clusterRepository.insert(newCluster)}")

        // 更新cluster_face_relation表
        val faceClusterRelations = ArrayList<ClusterRelation>()
        // One relation row is upserted per face, pointing it at its cluster's final id.
        for (nc in newCluster) {
            for (faceId in nc.faceIds) {
                faceClusterRelations.add(
                    ClusterRelation().apply {
                        this.faceId = faceId
                        this.clusterId = nc.clusterId
                    }
                )
            }
        }
        faceClusterRelationRepository.upsert(faceClusterRelations)

        // 删除不在新聚类中的旧聚类
        val clustersToDelete = ArrayList<PeopleCluster>()
        val newClusterIds = HashSet<Long?>()
        for (nc in newCluster) {
            newClusterIds.add(nc.clusterId)
        }
        for (oldC in oldClusters) {
            if (!newClusterIds.contains(oldC.clusterId)) {
                clustersToDelete.add(oldC)
            }
        }
        Logger2.debug(TAG, "deleteOldClusters:${clustersToDelete.size}")
        for (cluster in clustersToDelete) {
            clusterRepository.delete(cluster.clusterId)
        }

        // 处理标签
        Logger2.debug(TAG, "deleteOldTags")
        // All people tags are dropped and one tag is recreated per new cluster, keyed by the
        // cluster id with an empty name.
        val tags = tagStore.getTagsByType(Tag.TYPE_PEOPLE)
        for (tag in tags) {
            tagStore.deleteTag(tag.id)
        }
        for (nc in newCluster) {
            val clusterPeopleId = nc.clusterId
            val newTag = Tag.create(clusterPeopleId, "", Tag.TYPE_PEOPLE)
            tagStore.insertTag(newTag)
            val assetIds = ArrayList<String?>()
            // 分批查询assetIds，每批最多900个faceId
            for (faceIds in nc.faceIds.chunked(900)) {
                assetIds.addAll(faceRepository.getAssetIdsByFaceIds(faceIds))
            }
            val assets = TagAssetRelation(clusterPeopleId, assetIds)
            tagStore.addTags(assets)
            Logger2.verbose(TAG, "insertRelation id:" + clusterPeopleId + " size:" + assets.assetIds.size)
        }
        Logger2.debug(TAG, "insert cluster relations: " + newCluster.size)

        Logger2.debug(TAG, "removeEmptyClusters..")
        // A stored cluster whose tag got no assets is deleted. This check reads the tags written
        // above, so it must stay after them.
        for (cluster in clusterRepository.getAll()) {
            if (tagStore.getAssetLocalIds(cluster.clusterId).isEmpty()) {
                Logger2.debug(TAG, "removeEmptyCluster :" + cluster.clusterId)
                clusterRepository.delete(cluster.clusterId)
            }
        }
    }

    // 比较器：按faceIds大小降序排序
    class ClusterSizeComparator : Comparator<PeopleCluster> {
        /**
         * The arguments are swapped so that larger face counts sort first, and equal sizes compare
         * as 0.
         */
        override fun compare(o1: PeopleCluster, o2: PeopleCluster): Int {
            return compareValues(o2.faceIds.size, o1.faceIds.size)
        }
    }
}
