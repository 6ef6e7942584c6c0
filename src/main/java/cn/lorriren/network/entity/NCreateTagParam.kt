/*
 * The parameters for creating a tag: tag id, tag name, a cover MD5 string, a numeric type and a
 * createdAt value. All are nullable and mapped by Gson.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreateTagParam @JvmOverloads constructor(
    @SerializedName("tag_id")
    val tagId: Long?,
    @SerializedName("tag_name")
    val tagName: String?,
    @SerializedName("cover_md5")
    val coverMd5: String?,
    @SerializedName("type")
    val type: Long?,
    @SerializedName("created_at")
    val createdAt: Long?
)
