/*
 * Maps JSON "status" to a required Long and "size" to a nullable Long.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NEffectStatus (
    @SerializedName("status") val status: Long,
    @SerializedName("size") val size: Long?,
)
