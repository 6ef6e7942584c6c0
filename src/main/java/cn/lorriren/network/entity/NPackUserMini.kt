package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * A user as shown beside messages: id, name and avatar only.
 */
class NPackUserMini(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("avatar_url") val avatarUrl: String?
)
