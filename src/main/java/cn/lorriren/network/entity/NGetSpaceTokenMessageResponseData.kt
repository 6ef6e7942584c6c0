/*
 * Holds a nullable token String and its endTime as a Long.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpaceTokenMessageResponseData (
    @SerializedName("token") val token: String?,
    @SerializedName("end_time") val endTime: Long?,
)
