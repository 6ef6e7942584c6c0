/*
 * Links one nullable asset_id to the NFaceInfo list found under the faces key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetFaces(
    @JvmField @SerializedName("asset_id") val assetId: Long?,
    @JvmField @SerializedName("faces") val faces: List<NFaceInfo>?
) {
    fun getAssetId(): Long? = assetId

    fun getFaces(): List<NFaceInfo>? = faces
}
