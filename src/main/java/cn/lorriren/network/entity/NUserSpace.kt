package cn.lorriren.network.entity

import o.k.c.d0.b

/**
 * Links a user to a space; both ids may be null if the payload omits them.
 */
class NUserSpace(
    @b("user_id")
    val userId: Long?,
    @b("space_id")
    val spaceId: Long?,
)
