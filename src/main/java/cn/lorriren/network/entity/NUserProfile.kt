/*
 * Holds profile data decoded by Gson. lorriren_uid is a Long but third_party_uid is a String, and
 * usage, quota and is_new are all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUserProfile(
    @SerializedName("lorriren_uid")
    val lorrirenUid: Long?,
    @SerializedName("third_party_uid")
    val thirdPartyUid: String?,
    @SerializedName("usage")
    val usage: Long?,
    @SerializedName("quota")
    val quota: Long?,
    @SerializedName("is_new")
    val isNew: Boolean?
)
