package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * An image attached to a feedback.
 */
class NImageInfo(
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("image_width") val imageWidth: Long?,
    @SerializedName("image_height") val imageHeight: Long?
)
