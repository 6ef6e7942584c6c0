/*
 * A request that names one package and a list of device id strings. Both fields are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NDeleteOperationsRequest @JvmOverloads constructor(
    @SerializedName("package_id") val packageId: Long?,
    @SerializedName("device_ids") val deviceIds: List<String>?
) {
    companion object
}
