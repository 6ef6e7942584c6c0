/*
 * Fetches cloud OCR results for one batch of assets, saves them and stores a cloud OCR version for
 * each asset. The batch's cloud ids go to remoteCvInfoRepository. Each returned info whose assetId
 * resolves in assetStore becomes an AssetCvResult that is passed to saveOcr. The matched local ids
 * then drive batch reads of CvRecord and AssetExtraInfo. The merged records are upserted before
 * the manager's done count rises.
 */
package app.analysis.model

import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

class CloudCvInfoTask(private val manager: CvManager, private val assetEntries: List<AssetEntry>) : Function0<Unit> {
    override fun invoke() {
        val cvInfos = run {
            val assetIds: MutableList<Long> = ArrayList() // 云端Id
            for (entry in assetEntries) {
                assetIds.add(entry.asset.cloudId)
            }
            var cvInfoList: Collection<CvInfoResult>? = null
            try {
                // Any exception is printed and swallowed, which leaves cvInfoList null, so the
                // batch yields an empty result and nothing is saved.
                cvInfoList = manager.remoteCvInfoRepository.loadByIds(assetIds)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 处理本次结果
            if (cvInfoList != null) {
                Logger2.debug("CvMgr", "return cloud asset CvInfos size: ${cvInfoList.size}")
                // Infos whose assetId has no asset in assetStore are dropped, so the result can be
                // shorter than the batch.
                val result = cvInfoList.mapNotNull { cvInfo ->
                    manager.assetStore.getAsset(cvInfo.assetId)?.let {
                        AssetCvResult(it).apply {
                            status = 1
                            description = cvInfo.ocr
                        }
                    }
                }
                result
            } else {
                listOf()
            }
        }

        cvInfos.forEach { manager.saveOcr(it) }
        // From here on, records and extra info are keyed by local id, not by the cloud id used for
        // the fetch.
        val assetIds = cvInfos.map { it.asset.localId }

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
            // An asset with no stored record gets a fresh CvRecord that carries only its id, and
            // existing records are changed in place.
            val record = if (recordMap[it] == null) {
                val cvRecord = CvRecord()
                cvRecord.assetId = it
                cvRecord
            } else {
                recordMap[it]!!
            }
            // With extra info the OCR version comes from the cloud data; without it, ocrVersion
            // is reset to 0.
            assetExtraMap[it]?.apply {
                record.cloudOcrVersion = cvInfo.cloudOcrVersion
            } ?: run {
                record.cloudOcrVersion = 0
            }
            record
        }

        manager.cvRecordRepository.upsert(newRecords)
        // Only matched results are counted, so a batch of 50 with 3 unmatched infos adds 47.
        manager.increaseDoneCount(cvInfos.size)
        Logger2.verbose("CvMgr", "getCloudCvInfos, doneCountDone:" + manager.doneCount + "/" + manager.todoCount + "/" + manager.totalMediaCount)
    }
}
