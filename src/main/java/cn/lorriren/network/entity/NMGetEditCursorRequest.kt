/*
 * Request body that names a space id, which unlike the other requests here is a non-nullable Long.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NMGetEditCursorRequest(
    @SerializedName("space_id")
    val spaceId: Long
) {
    companion object
}
