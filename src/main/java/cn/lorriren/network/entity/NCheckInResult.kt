/*
 * Holds the result of one check-in as Gson maps it from JSON: a success flag, the continuity
 * count, the total, tomorrow and current reward amounts, cache_time and checkin_push numbers, and
 * a promtp string. Every field is nullable, so a missing key reads as null and not as zero.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCheckInResult @JvmOverloads constructor(
        @SerializedName("checkin_result")
        val checkinResult: Boolean?,
        @SerializedName("continuity")
        val continuity: Long?,
        @SerializedName("total_reward")
        val totalReward: Long?,
        @SerializedName("tomorrow_reward")
        val tomorrowReward: Long?,
        @SerializedName("cache_time")
        val cacheTime: Long?,
        @SerializedName("checkin_push")
        val checkinPush: Long?,
        @SerializedName("reward")
        val reward: Long?,
        @SerializedName("promtp")
        val promtp: String?
)
