/*
 * Pairs a name string with an action string, each nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVipAction(
    @SerializedName("name")
    val name: String?,
    @SerializedName("action")
    val action: String?,
)
