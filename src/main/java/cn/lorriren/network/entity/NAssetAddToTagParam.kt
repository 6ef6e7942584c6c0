/*
 * Tag assignment parameters: a tag id and its tag_id_type, with either a single asset_id or a list
 * of asset_ids, all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetAddToTagParam(
    @SerializedName("tag_id")
    val tagId: Long?,

    @SerializedName("tag_id_type")
    val tagIdType: Long?,

    @SerializedName("asset_id")
    val assetId: Long?,

    @SerializedName("asset_ids")
    val assetIds: List<Long>?,

    )
