/*
 * Gson-mapped request sharing a list of asset ids from fromId to toId.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NShareAssetsRequest(
    @SerializedName("from_id") val fromId: Long?,
    @SerializedName("asset_ids") val assetIds: List<Long>?,
    @SerializedName("to_id") val toId: Long?
) {
    companion object
}
