/*
 * Gson-mapped command envelope holding a command name, numeric command id, creation time and an
 * untyped param, with empty or zero defaults.
 */
package cn.lorriren.network.data

import com.google.gson.annotations.SerializedName

open class NCommand(
    @SerializedName("command")
    val command: String = "",
    @SerializedName("command_id")
    val commandId: Long = 0,
    @SerializedName("created_at")
    val createdAt: Long = 0,
    @SerializedName("param")
    val param: Any? = null,
)
