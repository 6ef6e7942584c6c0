package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The assets of an MGetAssetEnc reply, each with its key and chunks.
 */
class NMGetAssetEncResponseData(
    @SerializedName("assets") val assets: List<NAssetEnc>?
)
