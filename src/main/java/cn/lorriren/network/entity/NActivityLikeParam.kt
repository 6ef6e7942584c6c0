/*
 * Carries only the activity id the like command applies to.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityLikeParam(
    @SerializedName("activity_id")
    val activityId: Long?
)
