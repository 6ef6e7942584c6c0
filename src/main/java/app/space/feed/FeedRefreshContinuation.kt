package app.space.feed

import androidx.recyclerview.widget.DiffUtil

class FeedRefreshContinuation(
    private val viewModel: FeedsViewModel,
    private val spaceId: Long,
) {
    suspend fun invokeSuspend() {
        // Each post with its comments and photo ids, as the detail page loads it; a deleted post
        // stays stored with its deleted flag (read as dirty) and is left out.
        val loadActivity = viewModel.activities.spaceRepository.getActivities().filterNot { it.dirty }.mapNotNull { viewModel.activities.getActivity(it.spaceId) }
        val spaceActivityFeedItemConverter =
            SpaceActivityFeedItemConverter(
                viewModel.spaceContext,
                viewModel.assetEntryMgr,
                viewModel.assetQueryMgr,
                viewModel.albums,
                viewModel.spaceMember,
                viewModel.likedState,
                viewModel.tagStore,
                false,
            )

        val list = spaceActivityFeedItemConverter.convert(loadActivity)
        // The diff runs from the old pendingFeeds to the new list, so pendingFeeds must still hold
        // the previously published list at this point.
        val diffResult = DiffUtil.calculateDiff(FeedDiffCallback(list, viewModel.pendingFeeds))
        viewModel.feeds.postValue(Pair(list, diffResult))
        // Updated only after publishing, so the next refresh diffs against exactly what observers
        // last received.
        viewModel.pendingFeeds = list
    }
}
