/*
 * Gson-mapped command envelope holding a command name, its id, a creation timestamp and a nullable
 * parameter whose type P is chosen per command.
 */
package cn.lorriren.network.data

import com.google.gson.annotations.SerializedName

open class NCommand1<P>(
    @SerializedName("command")
    val command: String = "",

    @SerializedName("command_id")
    val commandId: Long = 0L,

    // create时间的时间戳
    @SerializedName("created_at")
    val createdAt: Long = 0L,

    // 不同命令具有不同的param
    @SerializedName("param")
    val param: P? = null
)
