/*
 * One chunk with an id, size, offset and link. The types are non-null, but Gson sets fields by
 * reflection, so a missing key can still leave a field null or zero.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NChunk(
    @SerializedName("id") val id: Long,
    @SerializedName("size") val size: Long,
    @SerializedName("offset") val offset: Long,
    @SerializedName("link") val link: String
)
