/*
 * A request that pairs a package id with a device id and a numeric operation code.
 * NCreateOperationResponse returns the result as a list of NDeviceOperation.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreateOperationRequest @JvmOverloads constructor(
    @SerializedName("package_id") val packageId: Long?,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("operation") val operation: Long?
) {
    companion object
}
