/*
 * Holds an offset and a part_size, both as nullable Longs decoded from JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUploadState(
    @SerializedName("offset")
    val offset: Long?,
    @SerializedName("part_size")
    val partSize: Long?
)
