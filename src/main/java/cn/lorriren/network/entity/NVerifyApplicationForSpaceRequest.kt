package cn.lorriren.network.entity

import o.k.c.d0.b

/**
 * Request body for acting on a user's application to join a space; processOption is nullable.
 */
class NVerifyApplicationForSpaceRequest(
        @b("space_id")
        val spaceId: Long?,
        @b("from_user_id")
        val fromUserId: Long?,
        @b("process_option")
        val processOption: Boolean?,
) {
    /**
     * Empty companion object, left so extensions can be declared on the type.
     */
    companion object
}
