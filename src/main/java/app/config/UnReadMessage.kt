/*
 * One unread feed message with its space, activity, sender, content and processing state.
 */
package app.config

data class UnReadMessage(
    val spaceId: Long,
    val messageId: Long,
    val activityId: Long,
    val memberId: Long,
    val memberName: String,
    val messageType: Int,
    val feedCover: String,
    val content: String,
    // feed message is read or not
    val isRead: Boolean,
    val processed: Int
)
