package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import o.k.c.d0.b

/**
 * Every field is nullable, so a payload that omits any key still maps to an instance instead of
 * failing.
 */
@Keep
data class Video constructor(
    @field:b("algorithm") val algorithm: String?,
    @field:b("video_conf") val video_conf: String?,
    @field:b("content") val content: String?
)
