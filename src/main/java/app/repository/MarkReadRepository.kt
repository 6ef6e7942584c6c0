/*
 * Asks the backend to mark one message as read for a user and reports true only when the reply
 * code is 0.
 */
package app.repository

import app.api.MessageApiHolder
import cn.lorriren.network.entity.NMarkMessageAsReadRequest
import core.ext.execute

class MarkReadRepository {

    private val messageApi = MessageApiHolder()

    fun markMessageAsRead(uid: Long, msgId: Long): Boolean {
        val response = execute(messageApi.api.markMessageAsRead(NMarkMessageAsReadRequest(uid, msgId)))
        return response.code == 0
    }
}
