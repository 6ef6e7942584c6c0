/*
 * Sorts a batch of asset entries into four work sets: cloud face, cloud OCR, local C1 and local
 * face. It loads the CvRecords and AssetExtraInfo rows for the whole batch once, keyed by asset
 * id. It then compares version numbers for each entry, and a missing row or field counts as
 * version 0.
 */
package app.analysis.model

import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

class TodoAssetsFilter(private val cvManager: CvManager) : (List<AssetEntry>) -> CvManager.TodoSets {

    override fun invoke(batch: List<AssetEntry>): CvManager.TodoSets {
        Logger2.debug(CvManager.TAG, "getTodoAssets.batch:" + batch.size)
        val cvRecords: MutableMap<String, CvRecord> = HashMap()
        for (asset in batch.map { it.asset.localId }.let { cvManager.cvRecordRepository.getBatch(it) }) {
            cvRecords[asset.assetId] = asset
        }

        val assetCvInfos: MutableMap<String, AssetExtraInfo> = HashMap()
        for (assetExtraInfo1 in batch.map { it.asset.localId }.let { cvManager.assetExtraRepository.getBatch(it) }) {
            assetCvInfos[assetExtraInfo1.assetId] = assetExtraInfo1
        }
        val todoSets = CvManager.TodoSets(HashSet(), HashSet(), HashSet(), HashSet())
        for (assetEntry in batch) {
            val cvRecord = cvRecords[assetEntry.asset.localId]
            val assetCvInfo = assetCvInfos[assetEntry.asset.localId]
            // Assets already flagged by LocalCvTask get no further work.
            if (assetCvInfo?.cvInfo?.isPorn == true || assetCvInfo?.cvInfo?.isHasBigBrother == true) {
                continue
            }
            if (assetEntry.hasCloud()) {
                var needsCloudFace = false
                if (assetCvInfo != null) {
                    val ver2 = assetCvInfo.cvInfo.cloudFaceFeatureVersion
                    val ver1 = cvRecord?.cloudFaceVersion ?: 0
                    val ver3 = cvRecord?.localFaceVersion ?: 0
                    // Cloud face work needs a cloud feature version of at least 2 that is newer
                    // than both recorded versions. Cloud 2, recorded cloud 1 and local 0 queues
                    // the asset; local 2 does not.
                    needsCloudFace = ver2 > ver1 && ver2 > ver3 &&
                            ver2 >= 2
                }
                if (needsCloudFace) {
                    todoSets.todoCloudFace.add(assetEntry)
                }
                // Cloud OCR only needs a cloud version above the recorded one; with no
                // AssetExtraInfo there is no cloud work.
                if (assetCvInfo != null && assetCvInfo.cvInfo.cloudOcrVersion > (cvRecord?.cloudOcrVersion ?: 0)) {
                    todoSets.todoCloudOcr.add(assetEntry)
                }
            }
            if (assetEntry.hasLocal()) {
                // Local work is queued while both the cloud and local versions are below 2.
                // LocalCvTask writes local version 2, so this repeats until that write happens.
                val needsLocalC1 = (2 > (assetCvInfo?.cvInfo?.cloudC1Version
                        ?: 0) && 2 > (cvRecord?.localC1Version
                        ?: 0))
                if (needsLocalC1) {
                    Logger2.verbose(CvManager.TAG, "needsLocalC1:" + assetCvInfo?.cvInfo?.cloudC1Version)
                    todoSets.todoLocalC1.add(assetEntry)
                }
                if (2 > (assetCvInfo?.cvInfo?.cloudFaceFeatureVersion
                        ?: 0) && 2 > (cvRecord?.localFaceVersion
                        ?: 0)) {
                    Logger2.verbose(CvManager.TAG, "needsLocalC1:" + assetCvInfo?.cvInfo?.cloudFaceFeatureVersion)
                    todoSets.todoLocalFace.add(assetEntry)
                }
            }
        }
        return todoSets
    }
}
