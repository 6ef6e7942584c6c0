/*
 * Groups nullable meta, resource and exif objects, each mapped by Gson from the JSON key of the
 * same name.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetPhoto(
    @JvmField @SerializedName("meta") val meta: NAssetMeta?,
    @JvmField @SerializedName("resource") val resource: NAssetResource?,
    @JvmField @SerializedName("exif") val exif: NAssetExif?
) {
    fun getExif(): NAssetExif? = exif

    fun getMeta(): NAssetMeta? = meta

    fun getResource(): NAssetResource? = resource
}
