/*
 * Wraps the nullable "messages" JSON array as a list of NSpaceMessagePacker.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpaceMessageResponseData
(
    @SerializedName("messages") val messages: List<NSpaceMessagePacker>?,
)
