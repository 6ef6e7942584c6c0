package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * One row of the check-in member table: a level and its privilege.
 */
class NMemberData(
    @SerializedName("level") val level: String?,
    @SerializedName("privilege") val privilege: String?
)
