/*
 * Names a comment by its own id together with its activity id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityCommentDeleteParam(
    @SerializedName("activity_id")
    val activityId: Long?,
    @SerializedName("id")
    val id: Long?
)
