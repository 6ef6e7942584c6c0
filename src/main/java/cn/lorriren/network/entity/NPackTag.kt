package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * A tag or album as packed into sync replies; types 100, 101 and 104 are albums.
 */
class NPackTag(
    @SerializedName("id") val id: Long?,
    @SerializedName("tag_id_type") val tagIdType: Long?,
    @SerializedName("type") val type: Long?,
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("cover_md5") val coverMd5: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("modified_time") val modifiedTime: Long?,
    @SerializedName("creator_id") val creatorId: Long?,
    @SerializedName("deleted") val deleted: Boolean?
)
