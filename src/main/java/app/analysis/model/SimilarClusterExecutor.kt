/*
 * Groups assets whose stored similarity features are close into clusters and records a shared
 * similar id for each cluster in AssetExtraInfo. initClustering is the entry point. It loads the
 * threshold and checks it with isAboveThreshold, then runs clustering. It always calls
 * stopAnalysis afterwards, and it logs any failure rather than rethrowing it. clusterAssets
 * depends on initSimilarModel having set the threshold first.
 */
package app.analysis.model

import android.util.SparseArray
import app.face.query.AssetAnalysisRepository
import app.face.query.SimilarityRepository
import app.asset.entry.AssetEntryMgr
import app.domain.repository.AssetExtraInfoRepository
import app.util.Logger2
import app.prefs.AppPrefs
import java.util.Random
import kotlin.math.abs

class SimilarClusterExecutor(
        private val belleRixRepository: AssetAnalysisRepository,
        private val similarityRepository: SimilarityRepository,
        private val assetEntryMgr: AssetEntryMgr,
        private val assetExtraRepository: AssetExtraInfoRepository,
        private val propertyProxy: AppPrefs
) {

    /**
     * Null until initSimilarModel runs; both methods dereference it with !!.
     */
    private var similarThres: Float? = null

    @Synchronized
    fun initClustering() {
        try {
            initSimilarModel()
            clusterAssets()
            Logger2.debug(LOG_TAG,
                    "initSimilarClustering.after:")
        } catch (t: Throwable) {
            Logger2.error(LOG_TAG, "initSimilarClusterOneTime.error:$t")
            t.printStackTrace()
        } finally {
            belleRixRepository.stopAnalysis()
        }
    }

    fun clusterAssets() {
        val entries = assetEntryMgr.entries.map { it.asset.localId }
        Logger2.debug(LOG_TAG, "entries:${entries.size}")

        // All similar ids are cleared before either early return, so an empty asset list or a
        // threshold of 1.0 or more leaves every asset unclustered.
        assetExtraRepository.resetAllSimilarId()
        if (entries.isEmpty()) {
            return
        }
        if (similarThres!! >= 1.0f) {
            return
        }

        // Each chunk of features is clustered by the SDK; only clusters with at least two assets are kept
        val clusteredAssetGroups: List<List<List<String>>> = entries.chunked(1000).map { group ->
            val similarityList = similarityRepository.get(group)
            // Features go out in chunks of 1000 asset ids, so assets in different chunks never
            // share a cluster; a chunk with no stored features adds no clusters.
            if (similarityList.size > 0) {
                // Key i in assetIds names the asset whose feature sits at index i of features.
                val assetIds = SparseArray<String>()
                val features = arrayOfNulls<ByteArray>(similarityList.size)
                for (i in similarityList.indices) {
                    features[i] = similarityList[i].feature
                    assetIds.put(i, similarityList[i].assetId)
                }
                belleRixRepository.getTagsByCategory(
                        AnalysisRequest().apply {
                            this.assetIds = assetIds
                            feature = features
                        }).values.filter { it.size >= 2 }
            } else {
                ArrayList<List<String>>()
            }
        }

        clusteredAssetGroups.forEach { clusteredAssetGroup ->
            Logger2.debug(LOG_TAG, "updateSimilar.clusters: ${clusteredAssetGroup.size}")
            for (clusterAssets in clusteredAssetGroup) {
                // Each cluster draws one random id, which is shared by all its assets and written
                // in batches of 200.
                val clusterId = abs(Random().nextInt())
                for (batch in clusterAssets.chunked(200)) {
                    val ret = assetExtraRepository.updateSimilarId(batch, clusterId)
                    Logger2.verbose(LOG_TAG, "updateSimilarId:$clusterId.size:${clusterAssets.size}.ret:$ret")
                }
            }
        }
    }

    fun initSimilarModel() {
        similarThres = propertyProxy.libraConfig.similarThres

        val initRet: Boolean = belleRixRepository.isAboveThreshold(similarThres!!)
        Logger2.debug(LOG_TAG, "initSimilarClustering:$initRet")

        if (!initRet) {
            throw Exception("belleRixRepository.initSimilarClustering fail")
        }
    }

    companion object {
        private const val LOG_TAG = "ClusterSimilarExecutor"
    }
}
