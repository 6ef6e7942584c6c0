/*
 * Pairs a space_id with an asset_id, both nullable Longs decoded from JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSpaceAsset(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("asset_id")
    val assetId: Long?
)
