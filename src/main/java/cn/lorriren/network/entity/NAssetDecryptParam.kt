/*
 * Gson-mapped holder for a nullable asset id list read from the JSON key asset_ids.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetDecryptParam(
    @JvmField @SerializedName("asset_ids") val assetIds: List<Long>?
) {
    fun getAssetIds(): List<Long>? = assetIds
}
