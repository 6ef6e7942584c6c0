package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The feed activity a message points at.
 */
class NMessageActivity(
    @SerializedName("id") val id: Long?,
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("content") val content: String?,
    @SerializedName("created_at") val createdAt: Long?
)
