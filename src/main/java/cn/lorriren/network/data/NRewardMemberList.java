/*
 * Gson-mapped member level paired with its privilege text.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NRewardMemberList extends NData {
    @SerializedName("level")
    public String level;

    @SerializedName("privilege")
    public String privilege;
}
