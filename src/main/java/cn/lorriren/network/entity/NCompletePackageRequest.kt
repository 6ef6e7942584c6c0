/*
 * Request body that names one package by its id, under the key "package_id".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCompletePackageRequest(
    @SerializedName("package_id")
    val packageId: Long?
) {
    companion object
}
