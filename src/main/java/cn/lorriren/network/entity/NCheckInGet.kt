/*
 * Holds check-in page state as Gson reads it from JSON: whether check-in is allowed now, reward
 * rule text with its NCheckInRule rows, and a titled list of NMemberData entries. Every field is
 * nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCheckInGet @JvmOverloads constructor(
    @SerializedName("can_checkin")
    val canCheckin: Boolean?,
    @SerializedName("reward_rule_title")
    val rewardRuleTitle: String?,
    @SerializedName("reward_rule_content")
    val rewardRuleContent: String?,
    @SerializedName("reward_rule_list")
    val rewardRuleList: List<NCheckInRule>?,
    @SerializedName("member_list_title")
    val memberListTitle: String?,
    @SerializedName("member_list_data")
    val memberListData: List<NMemberData>?
)
