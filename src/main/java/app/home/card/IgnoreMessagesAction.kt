/*
 * Ignores all messages of one space through the creation helper, then re-triggers the message
 * subscription; exceptions are printed, not thrown.
 */
package app.home.card

import app.consumers.MessageRepository

class IgnoreMessagesAction(private val viewModel: HomePageViewModel, private val spaceId: Long) {
  fun run() {
    try {
      viewModel.creationHelper.ignoreAllMessages(spaceId)
      MessageRepository.triggerSubscribe("ignore all message")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
