package app.di.providers

/**
 * One space message as the message list shows it: who sent it, of what type, about which activity.
 */
data class SpaceMemberInfo(
    val activityId: Long,
    val atomSpaceId: Long,
    val messageId: Long,
    val messageType: Int,
    val sentAt: Long,
    val userId: Long,
    val userName: String,
    val activityCover: String?,
    val content: String?,
    val isRead: Boolean
) {
    /** The sent time as the message list shows it; set when the list is fetched. */
    var alias: String? = null
}
