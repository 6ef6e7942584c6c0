/*
 * Parameters for adding an activity: a from id, attached asset ids, a caption and a numeric type,
 * each nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityAddParam(
    @SerializedName("from_id")
    val fromId: Long?,
    @SerializedName("asset_ids")
    val assetIds: List<Long>?,
    @SerializedName("caption")
    val caption: String?,
    @SerializedName("type")
    val type: Long?,
)
