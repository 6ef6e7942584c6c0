/*
 * Describes one story decoded by Gson, with its resources nested as a list of NStoryResource.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * themeId is a String, while storyId and bgmId are Longs. Every field is nullable, so absent keys
 * stay null.
 */
class NStory(
    @SerializedName("story_id")
    val storyId: Long?,
    @SerializedName("theme_id")
    val themeId: String?,
    @SerializedName("bgm_id")
    val bgmId: Long?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("share_url")
    val shareUrl: String?,
    @SerializedName("cover_url")
    val coverUrl: String?,
    @SerializedName("cover_url_shared")
    val coverUrlShared: String?,
    @SerializedName("story_resources")
    val storyResources: List<NStoryResource>?
)
