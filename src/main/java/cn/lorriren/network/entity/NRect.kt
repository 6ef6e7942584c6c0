/*
 * Gson-mapped rectangle given by four nullable Double edges in left, top, right, bottom order.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRect(
    @SerializedName("left") val left: Double?,
    @SerializedName("top") val top: Double?,
    @SerializedName("right") val right: Double?,
    @SerializedName("bottom") val bottom: Double?
)
