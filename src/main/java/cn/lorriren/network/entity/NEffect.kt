/*
 * Holds an effect's required name and optional Long duration, mapped by Gson.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NEffect (
    @SerializedName("name") val name: String,
    @SerializedName("duration") val duration: Long?,
)
