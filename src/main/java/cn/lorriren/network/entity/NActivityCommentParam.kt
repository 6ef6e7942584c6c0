/*
 * Comment payload: the target activity id, the text and an optional reply_to id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityCommentParam(
    @SerializedName("activity_id")
    val activityId: Long?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("reply_to")
    val replyTo: Long?,
)
