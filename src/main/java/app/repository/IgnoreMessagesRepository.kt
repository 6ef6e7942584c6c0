/*
 * Sends one request asking the backend to ignore all messages, passing ts. The reply is not
 * inspected.
 */
package app.repository

import app.api.MessageApiHolder
import cn.lorriren.network.entity.NIgnoreAllMessageRequest
import core.ext.execute

class IgnoreMessagesRepository {

    private val messageApi = MessageApiHolder()

    fun ignoreAllMessages(ts: Long) {
        execute(messageApi.api.ignoreAllMessage(NIgnoreAllMessageRequest(ts)))
    }
}
