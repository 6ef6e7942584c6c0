/*
 * Holds one entry of afr_data from a JSON reply, with Gson mapping each snake_case key onto its
 * same-named nullable property.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Afr(
    @SerializedName("mask_area") val mask_area: Double?,
    @SerializedName("mask_ratio") val mask_ratio: Double?,
    @SerializedName("pic") val pic: String?,
    @SerializedName("algorithm") val algorithm: String?,
    @SerializedName("pic_conf") val pic_conf: String?
)
