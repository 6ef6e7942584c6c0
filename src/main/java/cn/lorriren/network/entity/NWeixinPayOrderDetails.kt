package cn.lorriren.network.entity

import o.k.c.d0.b

/**
 * Order fields for a Weixin Pay request, all kept as strings exactly as the server sends them.
 */
class NWeixinPayOrderDetails(
    @b("appid")
    val appid: String?,
    @b("partnerid")
    val partnerid: String?,
    @b("noncestr")
    val noncestr: String?,
    @b("prepayid")
    val prepayid: String?,
    @b("timestamp")
    val timestamp: String?,
    @b("package0")
    val package0: String?,
    @b("paysign")
    val paysign: String?,
    @b("order_id")
    val orderId: String?,
)
