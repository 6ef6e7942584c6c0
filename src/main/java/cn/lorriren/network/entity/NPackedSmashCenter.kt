/*
 * Gson-mapped center vector with a version, using the same fields and JSON keys as NSmashCenter.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPackedSmashCenter(
    @SerializedName("center") val center: List<Double>?,
    @SerializedName("version") val version: Long?
)
