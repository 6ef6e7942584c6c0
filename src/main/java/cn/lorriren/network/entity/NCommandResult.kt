/*
 * The outcome of one command, found by commandId, with a numeric code and msg text. All three
 * fields are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCommandResult(
        @SerializedName("command_id")
        val commandId: Long?,
        @SerializedName("code")
        val code: Long?,
        @SerializedName("msg")
        val msg: String?
)
