package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * A package (a shared bundle of assets) as the server returns it.
 */
class NPackage(
    @SerializedName("id") val id: Long?,
    @SerializedName("status") val status: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("assets") val assets: List<NPackageAsset>?,
    @SerializedName("created_at") val createdAt: Long?
)
