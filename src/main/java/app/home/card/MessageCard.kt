/*
 * Holds one message shown as a card; isRead is its only mutable field, so it can change after the
 * card is built.
 */
package app.home.card

data class MessageCard(
  val spaceId: Long,
  val spaceName: String,
  val messageId: Long,
  val activityId: Long,
  val memberId: Long,
  val memberName: String,
  val messageType: MessageType,
  val feedCover: String?,
  val content: String?,
  var isRead: Boolean,
)
