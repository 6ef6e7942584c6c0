/*
 * Request body pairing a String pagination value with a Long count, both nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetStoriesRequest
(
    @SerializedName("pagination") val pagination: String?,
    @SerializedName("count") val count: Long?,
) {
    companion object
}
