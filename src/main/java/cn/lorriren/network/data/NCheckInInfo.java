/*
 * Gson-mapped check-in page data: whether the user can check in, a reward-rule title with its rule
 * list and content text, and a member-list title with its entries.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NCheckInInfo extends NData {
    @SerializedName("can_checkin")
    public boolean canCheckin;

    @SerializedName("reward_rule_title")
    public String rewardRuleTitle;

    @SerializedName("reward_rule_list")
    public List<NDailyCheckInRule> rewardRuleList;

    @SerializedName("reward_rule_content")
    public String rewardRuleContent;

    @SerializedName("member_list_title")
    public String memberListTitle;

    @SerializedName("member_list_data")
    public List<NRewardMemberList> memberListData;
}
