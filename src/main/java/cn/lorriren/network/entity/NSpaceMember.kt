/*
 * Describes one member of a space as decoded by Gson, keyed by space_id and user_id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, and deleted is a Boolean?, so an absent value stays distinct from
 * false.
 */
class NSpaceMember(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("user_id")
    val userId: Long?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("level")
    val level: Long?,
    @SerializedName("vip_level")
    val vipLevel: Long?,
    @SerializedName("created_at")
    val createdAt: Long?,
    @SerializedName("deleted")
    val deleted: Boolean?
)
