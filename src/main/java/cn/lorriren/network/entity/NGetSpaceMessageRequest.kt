/*
 * Request body with a nullable Long id, a String cursor and a Long limit.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpaceMessageRequest
(
    @SerializedName("id") val id: Long?,
    @SerializedName("cursor") val cursor: String?,
    @SerializedName("limit") val limit: Long?,
) {
    companion object
}
