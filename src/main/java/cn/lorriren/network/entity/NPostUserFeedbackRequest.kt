/*
 * Gson-mapped feedback request that combines content, an image URL, a numeric re_type and contact
 * text with strings for device brand, network type and OS version.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPostUserFeedbackRequest(
    @SerializedName("app_key") val appKey: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("re_type") val reType: Long?,
    @SerializedName("device_brand") val deviceBrand: String?,
    @SerializedName("network_type") val networkType: String?,
    @SerializedName("os_version") val osVersion: String?,
    @SerializedName("contact") val contact: String?
) {
    companion object
}
