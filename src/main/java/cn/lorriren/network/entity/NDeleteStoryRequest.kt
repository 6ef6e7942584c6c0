/*
 * A request that carries the nullable story id, serialized under story_id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NDeleteStoryRequest @JvmOverloads constructor(
    @SerializedName("story_id")
    val storyId: Long?
) {
    companion object
}
