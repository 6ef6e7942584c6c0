/*
 * Models one user message decoded by Gson, with the sender nested as NPackUserMini and the linked
 * activity nested as NMessageActivity.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Its timestamp is read from the create_at key, not from sent_at as in NSpaceMessagePacker, and
 * every field may be null.
 */
class NUserMessagePacker(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("message_id")
    val messageId: Long?,
    @SerializedName("message_type")
    val messageType: Long?,
    @SerializedName("create_at")
    val createAt: Long?,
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
