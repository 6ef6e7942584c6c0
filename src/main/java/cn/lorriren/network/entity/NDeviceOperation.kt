/*
 * One device operation: a device id string, a numeric operation code and a createdAt value. All
 * are nullable and mapped by Gson.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NDeviceOperation @JvmOverloads constructor(
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("operation") val operation: Long?,
    @SerializedName("created_at") val createdAt: Long?
)
