/*
 * Deletes one comment from an activity in the view model's current space, suspending until the
 * repository call returns.
 */
package app.feed.preview

class DeleteCommentTask(private val viewModel: FeedPreviewViewModel, private val activityId: Long, private val commentId: Long) {
    suspend operator fun invoke() {
        val spaceId = viewModel.spaceContext.spaceId
        viewModel.activityRepository.deleteComment(spaceId, activityId, commentId)
    }
}
