package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The feed activity a message points at, with the image a message list shows for it.
 */
class NMessageActivity(
    @SerializedName("id") val activityId: Long?,
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("content") val content: String?,
    @SerializedName("created_at") val createdAt: Long?,
    @SerializedName("activity_image_url") val activityImageUrl: String?
)
