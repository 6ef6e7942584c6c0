/*
 * Holds a space's id, name, owner, createAt as a String, the member and media counts, a cover URL
 * and a joined flag; all are nullable and bound to snake_case keys.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpaceTokenPreviewResponseData
(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("owner") val owner: String?,
    @SerializedName("create_at") val createAt: String?,
    @SerializedName("members_count") val membersCount: Long?,
    @SerializedName("medias_count") val mediasCount: Long?,
    @SerializedName("cover_url") val coverUrl: String?,
    @SerializedName("joined") val joined: Boolean?,
)
