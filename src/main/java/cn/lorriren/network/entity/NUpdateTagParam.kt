/*
 * Parameters for a tag update. They name the tag by tag_id and tag_id_type and carry tag_name and
 * cover_md5, all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdateTagParam(
    @SerializedName("tag_id")
    val tagId: Long?,
    @SerializedName("tag_id_type")
    val tagIdType: Long?,
    @SerializedName("tag_name")
    val tagName: String?,
    @SerializedName("cover_md5")
    val coverMd5: String?
)
