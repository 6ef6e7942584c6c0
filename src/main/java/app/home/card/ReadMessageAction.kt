/*
 * Marks one message in a space as read through the refresh helper, then re-triggers the message
 * subscription; exceptions are printed and swallowed.
 */
package app.home.card

import app.consumers.MessageRepository

class ReadMessageAction(
  private val viewModel: HomePageViewModel,
  private val spaceId: Long,
  private val messageId: Long,
) {
  fun run() {
    try {
      viewModel.refreshHelper.markMessageAsRead(spaceId, messageId)
      MessageRepository.triggerSubscribe("read message")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
