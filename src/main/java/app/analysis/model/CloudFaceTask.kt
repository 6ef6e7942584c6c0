/*
 * Fetches cloud face groups for one batch of assets, passes them to the manager and stores a cloud
 * face version for each asset. The batch's cloud ids go to remoteFaceRepository. Each group whose
 * assetId resolves in assetStore becomes an AssetCvResult, and the whole list reaches handleFaces
 * in one call. The matched local ids then drive batch reads of CvRecord and AssetExtraInfo. The
 * merged records are upserted before the done count rises.
 */
package app.analysis.model

import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

/**
 * cv cloud asset list
 */
class CloudFaceTask(private val manager: CvManager, private val assetEntries: List<AssetEntry>) : Function0<Unit> {
    override fun invoke() {
        val faceResults = run {
            val assetIds: MutableList<Long> = ArrayList()
            for (entry in assetEntries) {
                assetIds.add(entry.asset.cloudId)
            }
            var faceGroupList: Collection<FaceGroup>? = null
            try {
                // Any exception is printed and swallowed, so a failed fetch leaves an empty
                // result, and handleFaces still gets called with that empty list.
                faceGroupList = manager.remoteFaceRepository.loadByIds(assetIds)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (faceGroupList != null) {
                Logger2.debug("CvMgr", "return cloud asset faceResult size: ${faceGroupList.size}")
                // Groups whose assetId has no asset in assetStore are dropped.
                val faceResults = faceGroupList.mapNotNull { faceGroup ->
                    manager.assetStore.getAsset(faceGroup.assetId)?.let {
                        AssetCvResult(it).apply {
                            status = 1
                            this.faceResult = faceGroup
                        }
                    }
                }
                faceResults
            } else {
                listOf()
            }
        }
        manager.handleFaces(faceResults)

        val assetIds = faceResults.map { it.asset.localId }

        val recordMap: MutableMap<String, CvRecord> = HashMap()
        val cvRecords = manager.cvRecordRepository.getBatch(assetIds)
        for (cvRecord in cvRecords) {
            recordMap[cvRecord.assetId] = cvRecord
        }

        val assetExtraMap = hashMapOf<String, AssetExtraInfo>()
        val extraInfos = manager.assetExtraRepository.getBatch(assetIds)

        for (extraInfo in extraInfos) {
            assetExtraMap[extraInfo.assetId] = extraInfo
        }

        val newRecords = assetIds.map {
            // Records are matched by local id, and an asset with no stored record gets a fresh
            // CvRecord that carries only its id.
            val record = if (recordMap[it] == null) {
                val cvRecord = CvRecord()
                cvRecord.assetId = it
                cvRecord
            } else {
                recordMap[it]!!
            }
            // With extra info, the version comes from its cvInfo.cloudFaceFeatureVersion; without
            // it, the record gets 2.
            assetExtraMap[it]?.apply {
                record.cloudFaceVersion = cvInfo.cloudFaceFeatureVersion
            } ?: run {
                record.cloudFaceVersion = 2
            }
            record
        }

        manager.cvRecordRepository.upsert(newRecords)
        // Only matched face results are counted, not the batch size.
        manager.increaseDoneCount(faceResults.size)
        Logger2.verbose("CvMgr", "cvCloudAssets, doneCountDone:" + manager.doneCount + "/" + manager.todoCount + "/" + manager.totalMediaCount)
    }
}
