/*
 * Holds a private MessageApiHolder and declares no methods.
 */
package app.repository

import app.api.MessageApiHolder

class MessageRepository {

    private val messageApi = MessageApiHolder()
}
