/*
 * Unread messages together with the newest message id seen.
 */
package app.config

data class Message(
        val latestMessageId: Long,
        val unReadMessages: List<UnReadMessage>
)
