/*
 * The request body for a new package, with a key, a meta string, a list of assets and a folder
 * path. Every field is nullable, and by default Gson leaves null fields out of the JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreatePackageRequest @JvmOverloads constructor(
    @SerializedName("key")
    val key: String?,
    @SerializedName("meta")
    val meta: String?,
    @SerializedName("assets")
    val assets: List<NPackageAsset>?,
    @SerializedName("folder_path")
    val folderPath: String?
) {
    companion object
}
