/*
 * Holds one feedback entry: id, appKey, pubDate kept as a String, content, a Long type and an
 * attached NImageInfo, all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NFeedback (
    @SerializedName("id") val id: Long?,
    @SerializedName("app_key") val appKey: String?,
    @SerializedName("pub_date") val pubDate: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("type") val type: Long?,
    @SerializedName("image_info") val imageInfo: NImageInfo?,
)
