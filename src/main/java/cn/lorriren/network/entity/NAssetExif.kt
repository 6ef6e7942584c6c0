package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Exif fields of a photo asset.
 */
class NAssetExif(
    @SerializedName("manufacturer") val manufacturer: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("f_number") val fNumber: Double?,
    @SerializedName("exposure_time") val exposureTime: String?,
    @SerializedName("iso") val iso: Long?,
    @SerializedName("focal_length") val focalLength: Double?
)
