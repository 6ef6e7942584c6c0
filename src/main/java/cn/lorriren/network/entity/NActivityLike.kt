/*
 * Gson-mapped like record holding activity, space and create ids, all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityLike(
    @SerializedName("activity_id")
    val activityId: Long?,
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("create_id")
    val createId: Long?,
)
