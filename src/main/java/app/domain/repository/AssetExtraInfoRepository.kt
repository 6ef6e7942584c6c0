/*
 * Declares storage operations for per-asset extra info keyed by asset id: single and batch reads
 * and upserts, a conflict-ignoring insert, and updating or resetting similarId values.
 */
package app.domain.repository

import cn.lorriren.domain.core.entity.AssetExtraInfo

interface AssetExtraInfoRepository {
    fun getBatch(assetIds: List<String>): List<AssetExtraInfo>
    fun upsert(assetExtraInfo: AssetExtraInfo): Long
    fun upsert(assetExtraInfos: List<AssetExtraInfo>): List<Long>
    fun get(assetId: String): AssetExtraInfo?
    fun insertOnConflictIgnore(assetExtraInfo: AssetExtraInfo): Long
    fun updateSimilarId(similarIds: List<String>, id: Int): Int
    fun resetAllSimilarId(): Int
}
