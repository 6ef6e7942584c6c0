/*
 * Verifies the join with the third argument true and, only if that succeeds, asks
 * MessageRepository to resubscribe; any exception is printed, not thrown.
 */
package app.home.card

import app.consumers.MessageRepository

internal suspend fun agreeJoinSpace(viewModel: HomePageViewModel, spaceId: Long, targetId: Long) {
    try {
        viewModel.spaceVerifier.verify(spaceId, targetId, true)
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }
    try {
        MessageRepository.triggerSubscribe("agree join space")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
