package cn.lorriren.network.entity

import o.k.c.d0.b

/**
 * Price and offer details for one VIP level. The lists may be null, and their elements may also be
 * null.
 */
class NVipPriceInfo(
    @b("id")
    val id: Long?,
    @b("vip_level")
    val vipLevel: Long?,
    @b("type")
    val type: String?,
    @b("title")
    val title: String?,
    @b("description")
    val description: String?,
    @b("benefits")
    val benefits: List<NBenefit?>?,
    @b("prices")
    val prices: List<NPrice?>?,
    @b("subscribe_prices")
    val subscribePrices: List<NPrice?>?,
    @b("vip_ad")
    val vipAd: String?,
    @b("vip_action")
    val vipAction: NVipAction?,
    @b("vip_remain_days")
    val vipRemainDays: String?,
    @b("hide_subscription")
    val hideSubscription: Boolean?,
)
