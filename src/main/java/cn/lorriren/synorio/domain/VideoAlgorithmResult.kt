package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import o.k.c.d0.b

/**
 * Both fields are nullable, so a missing key or video object yields null rather than a failed
 * mapping.
 */
@Keep
data class VideoAlgorithmResult constructor(
    @field:b("key") val key: String?,
    @field:b("video") val video: Video?
)
