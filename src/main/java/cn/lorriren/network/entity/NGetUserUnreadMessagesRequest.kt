/*
 * Request body with a pagination string and a numeric limit, sent under the keys "pagination" and
 * "limit".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetUserUnreadMessagesRequest(
    @SerializedName("pagination")
    val pagination: String?,
    @SerializedName("limit")
    val limit: Long?
) {
    companion object
}
