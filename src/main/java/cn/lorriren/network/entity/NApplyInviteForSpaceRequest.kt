/*
 * Request to join a space, pairing the space id with an invite code; the companion object is
 * empty.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NApplyInviteForSpaceRequest(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("invite_code")
    val inviteCode: String?
) {
    companion object {

    }
}
