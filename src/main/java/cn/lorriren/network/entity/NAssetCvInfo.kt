/*
 * Pairs an asset id with its ocr string, both nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetCvInfo(
    @SerializedName("asset_id")
    val assetId: Long?,
    @SerializedName("ocr")
    val ocr: String?,
)
