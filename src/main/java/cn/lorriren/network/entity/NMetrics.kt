package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * One named metric value.
 */
class NMetrics(
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: Double?
)
