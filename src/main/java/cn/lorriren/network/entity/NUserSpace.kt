/*
 * Pairs a user id with a space id, both nullable Longs.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUserSpace(
    @SerializedName("user_id")
    val userId: Long?,
    @SerializedName("space_id")
    val spaceId: Long?,
)
