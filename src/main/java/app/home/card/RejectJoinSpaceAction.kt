/*
 * Rejects one applicant's join request by calling verify with false, then re-triggers the message
 * subscription; exceptions are only printed. It must run inside a coroutine.
 */
package app.home.card

import app.consumers.MessageRepository

class RejectJoinSpaceAction(
  private val viewModel: HomePageViewModel,
  private val spaceId: Long,
  private val applicantId: Long,
) {
  suspend fun run() {
    try {
      viewModel.spaceVerifier.verify(spaceId, applicantId, false)
      MessageRepository.triggerSubscribe("reject join space")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
