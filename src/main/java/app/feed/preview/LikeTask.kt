/*
 * Adds a user's like to an activity in the view model's current space, suspending until the
 * repository call returns.
 */
package app.feed.preview

import app.di.providers.ShareDraft

class LikeTask(private val viewModel: FeedPreviewViewModel, private val activity: ShareDraft, private val userId: Long) {
    suspend operator fun invoke() {
        val spaceId = viewModel.spaceContext.spaceId
        viewModel.activityRepository.addLike(spaceId, activity, userId)
    }
}
