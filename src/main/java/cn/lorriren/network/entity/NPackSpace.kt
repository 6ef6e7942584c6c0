package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * A space as the server packs it into replies (space lists, create, apply, sync).
 */
class NPackSpace(
    @SerializedName("id") val id: Long?,
    @SerializedName("owner_id") val ownerId: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("level") val level: Long?,
    @SerializedName("type") val type: Long?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("created_at") val createdAt: Long?,
    @SerializedName("deleted") val deleted: Boolean?,
    @SerializedName("pin") val pin: Boolean?,
    @SerializedName("pin_at") val pinAt: Long?,
    @SerializedName("mute") val mute: Boolean?,
    @SerializedName("member_num") val memberNum: Long?,
    @SerializedName("asset_num") val assetNum: Long?,
    @SerializedName("unread_message_number") val unreadMessageNumber: Long?,
    @SerializedName("unread_message_number_all") val unreadMessageNumberAll: Long?,
    @SerializedName("usage") val usage: Long?,
    @SerializedName("op_time") val opTime: Long?,
    @SerializedName("permission_add_activity") val permissionAddActivity: Long?,
    @SerializedName("join_apply_permission") val joinApplyPermission: Long?,
    @SerializedName("preview_assets") val previewAssets: List<NTagItem>?
)
