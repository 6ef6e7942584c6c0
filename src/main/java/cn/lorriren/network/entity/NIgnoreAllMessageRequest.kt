/*
 * Request body carrying one message id, sent under the key "latest_message_id".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NIgnoreAllMessageRequest(
    @SerializedName("latest_message_id")
    val latestMessageId: Long?
) {

    companion object
}
