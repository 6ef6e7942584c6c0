/*
 * Wraps a JSON reply: Gson maps status_code into code and status_msg into statusMsg, with data
 * parsed as AlgorithmResult.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EffectImageResponse(
    @SerializedName("status_code") val code: Int?,
    @SerializedName("status_msg") val statusMsg: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: AlgorithmResult?
)
