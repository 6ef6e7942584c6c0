/*
 * Applies a list of tag ids to a list of asset ids; both lists are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetAddBusinessTagParam(
    @SerializedName("asset_ids")
    val assetIds: List<Long>?,
    @SerializedName("tags")
    val tags: List<Long>?
)
