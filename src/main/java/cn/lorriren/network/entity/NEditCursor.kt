/*
 * Another user's cursor: userId, nickname and an x/y position. The types are non-null, yet Gson
 * sets fields by reflection, so a missing key can leave nickname null or a number at zero.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NEditCursor(
        @SerializedName("user_id")
        val userId: Long,
        @SerializedName("nickname")
        val nickname: String,
        @SerializedName("x")
        val x: Long,
        @SerializedName("y")
        val y: Long
)
