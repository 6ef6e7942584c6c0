/*
 * Mirrors EffectImageResponse's status fields, but its data object is parsed as
 * VideoAlgorithmResult; every field is nullable.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EffectVideoResponse(
    @SerializedName("status_code") val code: Int?,
    @SerializedName("status_msg") val statusMsg: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: VideoAlgorithmResult?
)
