/*
 * Posts the current space's status to newMessageCount; nothing is posted when the space or its
 * status is null.
 */
package app.space.feed

import app.util.Logger2

class UnreadCountContinuation(private val viewModel: FeedsViewModel) {
    suspend fun invokeSuspend() {
        viewModel.spaces.getSpace(viewModel.spaceContext.spaceId)?.status?.let {
            Logger2.debug("FeedsViewModel", "space unread = $it")
            viewModel.newMessageCount.postValue(it)
        }
    }
}
