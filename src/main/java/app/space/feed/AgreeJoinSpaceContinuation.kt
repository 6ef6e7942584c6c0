/*
 * Approves a join request: verify runs with the space id, message id and true, then a subscribe is
 * triggered and the result posted; any exception is only printed.
 */
package app.space.feed

import app.consumers.MessageRepository

class AgreeJoinSpaceContinuation(
    private val viewModel: SpaceMsgViewModel,
    private val spaceId: Long,
    private val msgId: Long,
) {
    suspend fun invokeSuspend() {
        try {
            val joinSpace =
                viewModel.verifyJoinMessage.verify(spaceId, msgId, true)
            MessageRepository.triggerSubscribe("agree join space")
            viewModel.joinResultLiveData.postValue(
                joinSpace,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
