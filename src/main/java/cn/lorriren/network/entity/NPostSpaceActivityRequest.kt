/*
 * Gson-mapped body for posting an activity to a space from fromId, with a list of asset ids, a
 * caption and a numeric type.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPostSpaceActivityRequest(
    @SerializedName("from_id") val fromId: Long?,
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("asset_ids") val assetIds: List<Long>?,
    @SerializedName("caption") val caption: String?,
    @SerializedName("type") val type: Long?
) {
    /**
     * Declares no members; Kotlin lets companion extension functions be attached to it.
     */
    companion object
}
