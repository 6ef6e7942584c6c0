/*
 * Sends a join-request verification for a space message, then triggers a message resubscribe and
 * posts the result. Any exception is printed and swallowed, so nothing is posted.
 */
package app.space.feed

import app.consumers.MessageRepository

class RejectJoinSpaceWorker(private val viewModel: SpaceMsgViewModel, private val spaceId: Long, private val msgId: Long) {
    suspend fun run() {
        try {
            val result = viewModel.verifyJoinMessage.verify(spaceId, msgId, false)
            MessageRepository.triggerSubscribe("reject join space")
            viewModel.joinResultLiveData.postValue(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
