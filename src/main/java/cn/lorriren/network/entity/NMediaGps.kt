package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * One media position sent to be resolved into a place.
 */
class NMediaGps(
    @SerializedName("id") val id: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?
)
