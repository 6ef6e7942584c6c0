/*
 * Gson model that pairs a key with an optional Video; both are null when absent from the JSON.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoAlgorithmResult constructor(
    @field:SerializedName("key") val key: String?,
    @field:SerializedName("video") val video: Video?
)
