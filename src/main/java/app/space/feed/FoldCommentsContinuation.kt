/*
 * Reverses an expansion by removing the expanded row at position together with the hidden comments
 * directly above it. A cloned, folded row is then inserted where the first of those comments
 * stood. With position 10 and 3 hidden comments, items 10, 9, 8 and 7 are removed and the new row
 * lands at 7.
 */
package app.space.feed

import kotlinx.coroutines.CoroutineScope

/**
 * 折叠评论：从列表中移除展开的评论，并记录折叠状态。
 */
internal class FoldCommentsContinuation(
    private val viewModel: FeedsViewModel,
    private val commentId: Long,
    private val item: FeedItem<CommentMore>,
    private val position: Int
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isRefreshing = true
        viewModel.likedState[commentId] = false
        val newItem = item.data!!.clone()
        newItem.expanded = false
        val deltaItem = FeedItem(item.feed, newItem, 512, 6)
        val newFeeds = ArrayList<FeedItem<*>>().apply {
            addAll(viewModel.pendingFeeds)
            val currentIndex = position - item.data!!.hiddenComments.size
            for (i in 0..item.data!!.hiddenComments.size) {
                removeAt(position - i)
            }
            add(currentIndex, deltaItem)
        }
        viewModel.applyDiff(newFeeds)
        viewModel.isRefreshing = false
    }
}
