/*
 * Request body that serializes a nullable list of Long ids as "asset_ids".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetAssetFaceFeatureRequest
(
    @SerializedName("asset_ids") val assetIds: List<Long>?,
) {
    companion object
}
