/*
 * Request body for changing a space identified by id. Every field is nullable, so one request can
 * carry any subset of the edits it lists.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * removeUserIds and promoteAdminIds take lists of ids and transferOwnerTo takes a single id. pin
 * and mute are nullable Booleans, so null stays distinct from false, and the two permission fields
 * are numeric codes.
 */
class NUpdateSpaceRequest(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("avatar_asset")
    val avatarAsset: Long?,
    @SerializedName("remove_user_ids")
    val removeUserIds: List<Long>?,
    @SerializedName("promote_admin_ids")
    val promoteAdminIds: List<Long>?,
    @SerializedName("transfer_owner_to")
    val transferOwnerTo: Long?,
    @SerializedName("pin")
    val pin: Boolean?,
    @SerializedName("mute")
    val mute: Boolean?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("permission_add_activity")
    val permissionAddActivity: Long?,
    @SerializedName("join_apply_permission")
    val joinApplyPermission: Long?
) {
    companion object {
    }
}
