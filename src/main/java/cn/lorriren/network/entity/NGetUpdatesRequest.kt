/*
 * Request body naming a space by a Long id, plus a String cursor; both are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetUpdatesRequest
(
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("cursor") val cursor: String?,
) {
    companion object
}
