/*
 * Pairs a tag_id and tag_id_type with a single asset_id and an asset_ids list, all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetRemoveFromTagParam(
    @JvmField @SerializedName("tag_id") val tagId: Long?,
    @JvmField @SerializedName("tag_id_type") val tagIdType: Long?,
    @JvmField @SerializedName("asset_id") val assetId: Long?,
    @JvmField @SerializedName("asset_ids") val assetIds: List<Long>?
) {
    fun getAssetId(): Long? = assetId

    fun getAssetIds(): List<Long>? = assetIds

    fun getTagId(): Long? = tagId

    fun getTagIdType(): Long? = tagIdType
}
