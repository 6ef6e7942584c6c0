/*
 * Describes one VIP tier offer with its level, texts and benefit list, plus two separate NPrice
 * lists, prices and subscribePrices, and an embedded NVipAction.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * vipRemainDays is kept as a String, not a number, and both the lists and their entries may be
 * null.
 */
class NVipPriceInfo(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("vip_level")
    val vipLevel: Long?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("benefits")
    val benefits: List<NBenefit?>?,
    @SerializedName("prices")
    val prices: List<NPrice?>?,
    @SerializedName("subscribe_prices")
    val subscribePrices: List<NPrice?>?,
    @SerializedName("vip_ad")
    val vipAd: String?,
    @SerializedName("vip_action")
    val vipAction: NVipAction?,
    @SerializedName("vip_remain_days")
    val vipRemainDays: String?,
    @SerializedName("hide_subscription")
    val hideSubscription: Boolean?,
)
