/*
 * Models one space message read from JSON, with the sender nested as NPackUserMini and the linked
 * activity nested as NMessageActivity.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Differs from NUserMessagePacker only in reading its timestamp from sent_at rather than
 * create_at. Every field may be null.
 */
class NSpaceMessagePacker(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("message_id")
    val messageId: Long?,
    @SerializedName("message_type")
    val messageType: Long?,
    @SerializedName("sent_at")
    val sentAt: Long?,
    @SerializedName("activity_id")
    val activityId: Long?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("is_read")
    val isRead: Boolean?,
    @SerializedName("processed")
    val processed: Long?,
    @SerializedName("from_user")
    val fromUser: NPackUserMini?,
    @SerializedName("activity")
    val activity: NMessageActivity?
)
