package cn.lorriren.network.entity

import o.k.c.d0.b

/**
 * A named action attached to VIP offers; both fields are plain strings.
 */
class NVipAction(
    @b("name")
    val name: String?,
    @b("action")
    val action: String?,
)
