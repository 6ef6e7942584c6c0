/*
 * Groups tag ids, transcode status and size, and an effect_status map from String keys to
 * NEffectStatus; every field is nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * public is Kotlin's default visibility, so this modifier changes nothing.
 */
public class NBusinessInfo(
    @JvmField @SerializedName("tags") val tags: List<Long>?,
    @JvmField @SerializedName("transcode_status") val transcodeStatus: Long?,
    @JvmField @SerializedName("transcode_size") val transcodeSize: Long?,
    @JvmField @SerializedName("effect_status") val effectStatus: Map<String, NEffectStatus>?
) {
    fun getEffectStatus(): Map<String, NEffectStatus>? = effectStatus

    fun getTags(): List<Long>? = tags

    fun getTranscodeSize(): Long? = transcodeSize

    fun getTranscodeStatus(): Long? = transcodeStatus
}
