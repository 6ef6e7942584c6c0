package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Marks one message of the user as read.
 */
class NMarkMessageAsReadRequest(
    @SerializedName("user_id") val userId: Long?,
    @SerializedName("message_id") val messageId: Long?
) {
    companion object
}
