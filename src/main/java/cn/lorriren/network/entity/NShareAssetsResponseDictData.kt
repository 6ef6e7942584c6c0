/*
 * Gson-mapped success entry pairing an id with its NAsset.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NShareAssetsResponseDictData(
    @SerializedName("id") val id: Long?,
    @SerializedName("asset") val asset: NAsset?
)
