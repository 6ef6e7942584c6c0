/*
 * Replaces the collapsed row at position with the hidden comments, followed by a cloned, expanded
 * copy of that row, and then diffs the result into the view model's list. For example, position 4
 * with 2 hidden comments puts the comments at 4 and 5 and the row at 6. item.data must be
 * non-null, because `!!` throws otherwise.
 */
package app.space.feed

import app.util.Logger2
import kotlinx.coroutines.CoroutineScope

/**
 * 展开评论：把隐藏的评论插入列表，并记录展开状态。
 */
internal class ExpandCommentsContinuation(
    private val viewModel: FeedsViewModel,
    private val commentId: Long,
    private val item: FeedItem<CommentMore>,
    private val position: Int
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isRefreshing = true
        viewModel.likedState[commentId] = true
        Logger2.info("FeedsViewModel", "old: ${item.data!!.hashCode()}")
        val newItem = item.data!!.clone()
        newItem.expanded = true
        val deltaItem = FeedItem(item.feed, newItem, 512, 6)
        val newFeeds = ArrayList<FeedItem<*>>().apply {
            addAll(viewModel.pendingFeeds)
            removeAt(position)
            addAll(position, item.data!!.hiddenComments)
            add(position + item.data!!.hiddenComments.size, deltaItem)
        }
        viewModel.applyDiff(newFeeds)
        viewModel.isRefreshing = false
    }
}
