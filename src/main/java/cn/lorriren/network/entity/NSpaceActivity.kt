/*
 * Carries one space activity decoded by Gson, each property bound to the snake_case JSON key named
 * in its annotation.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the payload reads as null. Comments nest as
 * NActivityComment objects, and assets and likes come as lists of Long.
 */
class NSpaceActivity(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("creator_id")
    val creatorId: Long?,
    @SerializedName("created_at")
    val createdAt: Long?,
    @SerializedName("caption")
    val caption: String?,
    @SerializedName("type")
    val type: Long?,
    @SerializedName("asset_list")
    val assetList: List<Long>?,
    @SerializedName("like_list")
    val likeList: List<Long>?,
    @SerializedName("comment_list")
    val commentList: List<NActivityComment>?,
    @SerializedName("is_deleted")
    val isDeleted: Boolean?,
    @SerializedName("tag_id")
    val tagId: Long?
)
