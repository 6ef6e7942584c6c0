/*
 * Holds a single asset_id and an asset_ids list; both are nullable, and entries inside the list
 * may be null too.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetRecoverFromRecycleBinParam constructor(
    @JvmField @SerializedName("asset_id") val assetId: Long?,
    @JvmField @SerializedName("asset_ids") val assetIds: List<Long?>?
) {
    fun getAssetId(): Long? = assetId

    fun getAssetIds(): List<Long?>? = assetIds
}
