/*
 * Gson-mapped asset entry; md5 and size are non-null Kotlin types, so only sourcePath may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPackageAsset(
    @SerializedName("md5") val md5: String,
    @SerializedName("size") val size: Long,
    @SerializedName("source_path") val sourcePath: String?
)
