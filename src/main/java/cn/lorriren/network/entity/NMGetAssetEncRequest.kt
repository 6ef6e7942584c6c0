/*
 * Request body carrying a nullable list of asset ids, under the key "asset_ids".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NMGetAssetEncRequest(
    @SerializedName("asset_ids")
    val assetIds: List<Long>?
) {

    companion object
}
