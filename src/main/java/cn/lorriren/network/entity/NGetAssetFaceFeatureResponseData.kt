/*
 * Wraps the nullable "assets" JSON array as a list of NAssetFaces.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetAssetFaceFeatureResponseData
(
    @SerializedName("assets") val assets: List<NAssetFaces>?,
)
