/*
 * Gson model of a video entry holding an algorithm, a video configuration and content, each a
 * nullable string.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Video constructor(
    @field:SerializedName("algorithm") val algorithm: String?,
    @field:SerializedName("video_conf") val video_conf: String?,
    @field:SerializedName("content") val content: String?
)
