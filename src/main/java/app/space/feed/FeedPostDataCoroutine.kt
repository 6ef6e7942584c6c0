/*
 * Loads one activity by id, converts it into post feed items and posts them to the view model's
 * feed list; nothing is posted when no activity is found.
 */
package app.space.feed

class FeedPostDataCoroutine(private val viewModel: FeedsViewModel, private val id: Long) {

    suspend fun run() {
        viewModel.activities.loadActivity(id)?.let { activity ->
            val ls = SpaceActivityFeedItemConverter(
                viewModel.spaceContext,
                viewModel.assetEntryMgr,
                viewModel.assetQueryMgr,
                viewModel.albums,
                viewModel.spaceMember,
                viewModel.likedState,
                viewModel.tagStore,
                postItem = true
            ).convert(activity)
            viewModel.feedList.postValue(ls)
        }
    }
}
