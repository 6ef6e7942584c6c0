/*
 * The request body for a draft package. It has the same fields as NCreatePackageRequest plus
 * basePackageId, but key and assets are non-null here. Gson leaves out null meta, folderPath and
 * basePackageId by default.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreateDraftPackageRequest @JvmOverloads constructor(
    @SerializedName("key")
    val key: String,
    @SerializedName("meta")
    val meta: String?,
    @SerializedName("assets")
    val assets: List<NPackageAsset>,
    @SerializedName("folder_path")
    val folderPath: String?,
    @SerializedName("base_package_id")
    val basePackageId: Long?
) {
    companion object
}
