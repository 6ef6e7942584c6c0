/*
 * Describes a resource by md5 string, size and optional mime; only mime is typed as nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetResource(
    @JvmField @SerializedName("md5") val md5: String,
    @JvmField @SerializedName("size") val size: Long,
    @JvmField @SerializedName("mime") val mime: String?
) {
    fun getMd5(): String = md5

    fun getMime(): String? = mime

    fun getSize(): Long = size
}
