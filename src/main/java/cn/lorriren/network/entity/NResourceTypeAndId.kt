/*
 * Gson-mapped pair of a numeric resource type and an id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NResourceTypeAndId(
    @SerializedName("type") val type: Long?,
    @SerializedName("id") val id: Long?
)
