/*
 * Carries only the activity id the de-like command applies to.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityDeLikeParam(
    @SerializedName("activity_id")
    val activityId: Long?
)
