/*
 * Carries check-in data: whether check-in is allowed, plus reward-rule and member-list titles,
 * text and lists, each of which may be null.
 */
package cn.lorriren.appdomain.entity

import app.config.LabelDetailPair
import app.config.NameValuePair
import app.util.EmptyMarker

class CheckInInfo(
    val canCheckin: Boolean,
    val rewardRuleTitle: String?,
    val rewardRuleContent: String?,
    val rewardRuleList: List<NameValuePair>?,
    val memberListTitle: String?,
    val memberListData: List<LabelDetailPair>?
) : EmptyMarker {

    companion object
}
