package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Unread messages of the user.
 */
class NGetUserUnreadMessagesResponseData(
    @SerializedName("messages") val messages: List<NUserMessagePacker>?
)
