/*
 * One reward rule row. Both continuity and reward arrive as strings, not as numbers.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCheckInRule @JvmOverloads constructor(
    @SerializedName("continuity")
    val continuity: String?,
    @SerializedName("reward")
    val reward: String?
)
