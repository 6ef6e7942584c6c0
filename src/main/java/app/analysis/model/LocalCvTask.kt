package app.analysis.model

import app.util.Logger2
import n.b.z.monitor.ClientException
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetTagsRelation
import cn.lorriren.domain.core.entity.Color
import cn.lorriren.domain.core.entity.Tag

class LocalCvTask(private val cvManager: CvManager, private val assetEntry: AssetEntry) : () -> Unit {

    override fun invoke() {
        val assetCvResult = try {
            // Type byte 1 uses analyzeImageEntry and type 3 uses onAssetEntry; any other type
            // yields a bare AssetCvResult, which still gets a CvRecord below.
            when (assetEntry.asset.type) {
                1.toByte() -> cvManager.analyzeImageEntry(assetEntry)
                3.toByte() -> cvManager.onAssetEntry(assetEntry)
                else -> AssetCvResult(assetEntry.asset)
            }
        } catch (oom: OutOfMemoryError) {
            // Only out-of-memory errors are converted, to ClientException code 13001; other
            // throwables propagate unchanged.
            throw ClientException(13001, "oom!")
        }

        val asset = assetCvResult.asset
        // Reuses the first stored record so its other fields survive; a null or empty batch starts
        // from a new CvRecord.
        val cvRecord = cvManager.cvRecordRepository.getBatch(
                listOf(assetCvResult.asset.localId)).let {
                    if (it.isNullOrEmpty()) {
                        CvRecord()
                    } else {
                        it.first()
                    }
                }

        cvRecord.assetId = assetCvResult.asset.localId
        cvRecord.isBitmapDecodeNull = assetCvResult.bitmapDecodeNull
        cvRecord.isPorn = assetCvResult.porn
        cvRecord.localFaceVersion = 2
        cvRecord.localC1Version = 2
        cvManager.cvRecordRepository.upsert(listOf(cvRecord))
        cvManager.increaseDoneCount(1)
        val found = assetCvResult.let {
            if (it.porn) {
                val path = asset.firstEntry?.resourcePath
                Logger2.debug(CvManager.TAG, "Found Porn Content!!!$path")
                val record = cvManager.assetExtraRepository.get(asset.localId)
                        ?: AssetExtraInfo(asset.localId)
                record.cvInfo.isPorn = true
                cvManager.assetExtraRepository.upsert(record)
                return@let true
            }
            return@let false
        }.or(assetCvResult.let {
            val result = it.faceResult
            if (result == null) {
                // A missing face result does not flag the asset.
                return@let false
            } else if (result.needsRefresh) {
                Logger2.debug(CvManager.TAG, "Found BigBrother!!!")
                val record = cvManager.assetExtraRepository.get(asset.localId)
                        ?: AssetExtraInfo(asset.localId)
                record.cvInfo.isHasBigBrother = true
                cvManager.assetExtraRepository.upsert(record)
                return@let true
            }
            return@let false
        })

        if (!found) {
            assetCvResult.extraResult?.let {
                it.assetId = asset.localId
                cvManager.similarityRepository.saveFeature(it)
            }

            assetCvResult.score?.run {
                val assetExtraInfo = cvManager.assetExtraRepository.get(assetCvResult.asset.localId)
                        ?: AssetExtraInfo(assetCvResult.asset.localId)
                assetExtraInfo.cvInfo.setScores(totalScore, faceScore, qualityScore, sharpnessScore, meaninglessScore)
                cvManager.assetExtraRepository.upsert(assetExtraInfo)
            }

            // Only enabled primary tags count; the tags are inserted before the relation that
            // references their ids.
            assetCvResult.primaryTags?.let { primaryTags ->
                primaryTags.filter { it.enabled }.map { it.toTag() }.let {
                    if (it.isNotEmpty()) {
                        cvManager.tagStore.insertTags(it)
                        cvManager.tagStore.addCategoryTags(AssetTagsRelation(it.map { it.id }, asset.localId))
                    }
                }
                // Reached only when primaryTags is non-null: a dirty face result also files the
                // asset under category 9, named from Tag.categories or a fixed fallback.
                if (assetCvResult.faceResult?.isDirty == true) {
                    val assetId = assetCvResult.asset.localId

                    val name = Tag.categories
                            .filter { it.id == 9L }
                            .let {
                                if (it.isEmpty()) {
                                    "其他"
                                } else {
                                    it[0].name
                                }
                            }
                    val unknownCategory = Tag(
                            9L, name, 4, System.currentTimeMillis())
                    cvManager.saveTag(unknownCategory, listOf(assetId))
                }
            }
            // Disabled tags and id 33 are dropped; a null list reaches let as null, and
            // isNullOrEmpty skips it the same way as an empty one.
            assetCvResult.secondaryTags
                    ?.filter { it.enabled && it.id != 33 }
                    ?.map { it.toTag() }.let {
                        if (!it.isNullOrEmpty()) {
                            cvManager.tagStore.insertTags(it)
                            cvManager.tagStore.addCategoryTags(AssetTagsRelation(it.map { it.id }, asset.localId))
                        }
                    }
            cvManager.handleFaces(listOf(assetCvResult))
            // Only colors marked satisfied become tags.
            assetCvResult.colors?.filter { it.satisfied }?.map { color -> Color.fromColor(color) }?.let {
                if (it.isNotEmpty()) {
                    cvManager.tagStore.insertTags(it)
                    cvManager.tagStore.addCategoryTags(AssetTagsRelation(it.map { it.id }, asset.localId))
                }
            }
            cvManager.saveOcr(assetCvResult)
        }

        Logger2.verbose(CvManager.TAG, "cvLocalAssets, doneCountDone:${cvManager.doneCount}/${cvManager.todoCount}/${cvManager.totalMediaCount}")
    }
}
