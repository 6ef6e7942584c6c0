/*
 * Deletes one comment for the current space from the feed activity store, forces a sync, and then
 * posts the delete result, so observers see the outcome only after the sync has been triggered.
 */
package app.space.feed

import kotlinx.coroutines.CoroutineScope

/**
 * 删除评论，触发一次同步并发布删除结果。
 */
internal class DeleteCommentContinuation(
    private val viewModel: FeedsViewModel,
    private val assetId: Long,
    private val commentId: Long
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val deleted = viewModel.feedActivityStore.deleteComment(viewModel.spaceContext.spaceId, assetId, commentId)
        viewModel.syncTrigger.manager.triggerSync("force trigger by delete comment")
        viewModel.actionResults.postValue(ActionResult(CommentAction.DELETE_COMMENT, deleted))
    }
}
