package app.space.feed

import androidx.recyclerview.widget.DiffUtil

class FeedRefreshContinuation(
    private val viewModel: FeedsViewModel,
    private val spaceId: Long,
) {
    suspend fun invokeSuspend() {
        // A null activity ends the refresh with no diff posted and pendingFeeds left as it was.
        val loadActivity = viewModel.activities.spaceRepository.getActivities()
        val spaceActivityFeedItemConverter =
            SpaceActivityFeedItemConverter(
                viewModel.spaceContext,
                viewModel.assetEntryMgr,
                viewModel.assetQueryMgr,
                viewModel.albums,
                viewModel.spaceMember,
                viewModel.likedState,
                viewModel.tagStore,
                true,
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
