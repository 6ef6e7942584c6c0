/*
 * Implements the asset extra-info repository over the SpaceDatabase DAO, using AssetExtraMapper to
 * convert between database rows and AssetExtraInfo in both directions. Batch reads and similar-id
 * updates split the asset id list into chunks and make one DAO call per chunk. Reads concatenate
 * the rows from each chunk, and updates add up the per-chunk counts. The similar-id reset and
 * update log their elapsed milliseconds at verbose level.
 */
package cn.lorriren.repository.persistent

import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.repository.persistent.mappers.AssetExtraMapper
import app.domain.repository.AssetExtraInfoRepository
import app.util.Logger2 as Logger

class AssetExtraRepositoryImpl(private val db: SpaceDatabase) : AssetExtraInfoRepository {
    override fun get(assetId: String): AssetExtraInfo? {
        return AssetExtraMapper.map(db.assetExtraDao().get(assetId))
    }

    fun getAll(): List<AssetExtraInfo?> {
        return AssetExtraMapper.map(db.assetExtraDao().getAll())
    }

    override fun getBatch(assets: List<String>): List<AssetExtraInfo> {
        val result = mutableListOf<AssetExtraInfo>()
        // For example, 2,000 ids run as three queries of 900, 900 and 200, and the results keep
        // chunk order. An empty list makes no query and returns an empty list.
        assets.chunked(900).forEach {
            result.addAll(AssetExtraMapper.map(db.assetExtraDao().getBatch(it)))
        }
        return result
    }

    override fun insertOnConflictIgnore(assetExtraInfo: AssetExtraInfo): Long {
        return db.assetExtraDao().insertOnConflictIgnore(AssetExtraMapper.mapToDb(assetExtraInfo))
    }

    override fun resetAllSimilarId(): Int {
        var before = System.currentTimeMillis()
        var resetAllSimilarId = db.assetExtraDao().resetAllSimilarId()
        Logger.verbose("AssetExtraRepositoryImpl",
                "reset similar id costs ${System.currentTimeMillis() - before}")
        return resetAllSimilarId
    }

    override fun updateSimilarId(assets: List<String>, similarId: Int): Int {
        var before = System.currentTimeMillis()
        // Chunks of 900, as in getBatch, keep each query under SQLite's bound-variable limit.
        var updateSimilarId = 0
        assets.chunked(900).forEach {
            // Adds each chunk's changed-row count, so the return is the total across all chunks.
            updateSimilarId += db.assetExtraDao().updateSimilarId(it, similarId)
        }
        Logger.verbose("AssetExtraRepositoryImpl",
                "update similar id costs ${System.currentTimeMillis() - before}")
        return updateSimilarId
    }

    override fun upsert(info: AssetExtraInfo): Long {
        // Despite the name, this delegates to the DAO insert and returns whatever that call
        // returns.
        return db.assetExtraDao().insert(AssetExtraMapper.mapToDb(info))
    }

    override fun upsert(infos: List<AssetExtraInfo>): List<Long> {
        return db.assetExtraDao().insert(AssetExtraMapper.mapToDb(infos))
    }
}
