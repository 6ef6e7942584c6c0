/*
 * One edit entry with an id, creator, createdAt and binary content. By default Gson writes and
 * reads the ByteArray as a JSON array of numbers.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NEditRecord(
        @SerializedName("id")
        val id: Long?,
        @SerializedName("creator")
        val creator: Long?,
        @SerializedName("created_at")
        val createdAt: Long?,
        @SerializedName("content")
        val content: ByteArray
)
