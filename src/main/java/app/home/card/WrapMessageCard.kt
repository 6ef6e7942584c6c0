/*
 * Message cards grouped with the id of the latest message.
 */
package app.home.card

data class WrapMessageCard(
        val latestMessageId: Long,
        val messages: List<MessageCard>
)
