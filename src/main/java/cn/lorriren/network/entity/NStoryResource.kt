/*
 * Holds one resource of a story. Its id and taken are Strings while mediaId is a Long, and any of
 * them may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NStoryResource(
    @SerializedName("id")
    val id: String?,
    @SerializedName("media_id")
    val mediaId: Long?,
    @SerializedName("taken")
    val taken: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("thumb_url")
    val thumbUrl: String?
)
