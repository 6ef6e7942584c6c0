/*
 * Gson-mapped comment with its own id, activity, space and creator ids, a reply_to id and text
 * content; every field may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityComment(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("activity_id")
    val activityId: Long?,
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("creator_id")
    val creatorId: Long?,
    @SerializedName("reply_to")
    val replyTo: Long?,
    @SerializedName("content")
    val content: String?,
)
