/*
 * Pairs nullable meta and resource objects; it matches NAssetPhoto but has no exif part.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetVideo(
    @JvmField @SerializedName("meta") val meta: NAssetMeta?,
    @JvmField @SerializedName("resource") val resource: NAssetResource?
) {
    fun getMeta(): NAssetMeta? = meta

    fun getResource(): NAssetResource? = resource
}
