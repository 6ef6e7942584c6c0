/*
 * Gson-mapped check-in reward rule. Both continuity and reward arrive as strings, not numbers.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NDailyCheckInRule extends NData {
    @SerializedName("continuity")
    public String continuity;

    @SerializedName("reward")
    public String reward;
}
