/*
 * Request body listing the asset ids to query, under the key "asset_ids".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetAssetCvInfoRequest(
    @SerializedName("asset_ids")
    val assetIds: List<Long>?
) {
    companion object
}
