/*
 * Wraps the nullable "assets" JSON array as a list of NAssetCvInfo.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetAssetCvInfoResponseData
(
    @SerializedName("assets") val assets: List<NAssetCvInfo>?,
)
