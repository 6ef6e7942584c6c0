/*
 * Wraps a single nullable size value read from the JSON key size.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetLivePhoto(
    @JvmField @SerializedName("size") val size: Long?
) {
    fun getSize(): Long? = size
}
