/*
 * Carries a space id, a from-user id and a Boolean process option as JSON fields.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVerifyApplicationForSpaceRequest(
        @SerializedName("space_id")
        val spaceId: Long?,
        @SerializedName("from_user_id")
        val fromUserId: Long?,
        @SerializedName("process_option")
        val processOption: Boolean?,
) {
    /**
     * Empty companion object, which lets extension functions be declared on this type's Companion.
     */
    companion object
}
