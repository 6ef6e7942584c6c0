/*
 * Gson-mapped center vector and version, field for field like NPackedSmashCenter.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSmashCenter(
    @SerializedName("center") val center: List<Double>?,
    @SerializedName("version") val version: Long?
)
