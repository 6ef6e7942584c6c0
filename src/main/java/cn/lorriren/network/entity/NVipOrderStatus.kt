package cn.lorriren.network.entity

import o.k.c.d0.b

/**
 * Status of one VIP order; status is a raw number with no mapping here.
 */
class NVipOrderStatus(
    @b("order_id")
    val orderId: Long?,
    @b("status")
    val status: Long?,
)
