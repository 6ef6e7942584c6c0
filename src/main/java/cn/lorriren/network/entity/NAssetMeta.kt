/*
 * Gson-mapped metadata holding a nullable duration plus six nullable URL strings, each read from
 * the camelCase JSON key that matches its field name.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetMeta(
    @JvmField @SerializedName("duration") val duration: Double?,
    @JvmField @SerializedName("thumbUrl") val thumbUrl: String?,
    @JvmField @SerializedName("previewUrl") val previewUrl: String?,
    @JvmField @SerializedName("originUrl") val originUrl: String?,
    @JvmField @SerializedName("partnerUrl") val partnerUrl: String?,
    @JvmField @SerializedName("preview360Url") val preview360Url: String?,
    @JvmField @SerializedName("preview1080Url") val preview1080Url: String?
) {
    fun getDuration(): Double? = duration

    fun getOriginUrl(): String? = originUrl

    fun getPartnerUrl(): String? = partnerUrl

    fun getPreview1080Url(): String? = preview1080Url

    fun getPreview360Url(): String? = preview360Url

    fun getPreviewUrl(): String? = previewUrl

    fun getThumbUrl(): String? = thumbUrl
}
