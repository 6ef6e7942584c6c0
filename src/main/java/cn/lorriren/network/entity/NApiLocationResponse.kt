/*
 * Location API reply wrapping a numeric code, a message and NApiLocationData, each nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NApiLocationResponse (
    @SerializedName("code")
    val code:Long?,
    @SerializedName("message")
    val message:String?,
    @SerializedName("data")
    val data:NApiLocationData?,
)
