/*
 * Request body sending a space_id and x and y values. All three are non-null Longs, so a caller
 * must supply every one.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdateEditCursorRequest(
    @SerializedName("space_id")
    val spaceId: Long,
    @SerializedName("x")
    val x: Long,
    @SerializedName("y")
    val y: Long
) {
    companion object {
    }
}
