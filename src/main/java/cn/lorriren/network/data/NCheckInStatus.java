/*
 * Gson-mapped result of a check-in: streak count, reward, success flag, prompt text, cache time,
 * push setting, and total and next-day rewards.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NCheckInStatus extends NData {
    @SerializedName("continuity")
    public int continuity;

    @SerializedName("reward")
    public long reward;

    @SerializedName("checkin_result")
    public boolean checkinResult;

    /**
     * The field must keep the same spelling as the JSON key "promtp"; a different key would leave
     * it null.
     */
    @SerializedName("promtp")
    public String promtp;

    @SerializedName("cache_time")
    public int cacheTime;

    @SerializedName("checkin_push")
    public int checkinPush;

    @SerializedName("total_reward")
    public long totalReward;

    @SerializedName("tomorrow_reward")
    public long tomorrowReward;
}
