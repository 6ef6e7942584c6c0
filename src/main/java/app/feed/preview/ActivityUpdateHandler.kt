/*
 * Turns a ShareDraft's items into comment feed items, resolving nicknames through the view model's
 * feedRepository. It then diffs them against the view model's current commentItems and posts the
 * new list with its DiffResult. The calling thread is blocked until all of this is done.
 */
package app.feed.preview

import androidx.recyclerview.widget.DiffUtil
import app.di.providers.ShareDraft
import app.space.feed.Comment
import app.space.feed.FeedDiffCallback
import app.space.feed.FeedItem
import app.util.Logger2
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.runBlocking

class ActivityUpdateHandler(private val viewModel: FeedPreviewViewModel) : (ShareDraft) -> Unit {
    override fun invoke(activity: ShareDraft) {
        runBlocking {
            val commentItems = mutableListOf<FeedItem<Comment>>()
            // An empty items list still produces a diff against an empty new list, so any comments
            // shown before are removed.
            if (activity.items.isNotEmpty()) {
                for (item in activity.items) {
                    val parentId = item.parentId
                    val member = viewModel.feedRepository.getSpace(parentId)
                    // A member that getSpace cannot find gives an empty nickname instead of
                    // failing.
                    val creatorName = member?.nickname ?: ""
                    val commentData = Comment(item.commentId, parentId, creatorName, item.content)
                    val creatorId = item.likeCount
                    // Zero means no reply target: replyTo is set only when likeCount holds a
                    // nonzero id, e.g. 42 looks up member 42's nickname.
                    if (creatorId != 0L) {
                        val creatorMember = viewModel.feedRepository.getSpace(creatorId)
                        val name = creatorMember?.nickname ?: ""
                        commentData.replyTo = name
                    }
                    val commentFeedItem = FeedItem(activity, commentData, 0x100, 0x6)
                    commentItems.add(commentFeedItem)
                }
            }
            var diffResult: DiffUtil.DiffResult? = null
            val time = measureTimeMillis {
                // The old list is viewModel.commentItems and the new one is commentItems; the diff
                // runs on this thread and is timed for the log.
                diffResult = DiffUtil.calculateDiff(
                        FeedDiffCallback(commentItems, viewModel.commentItems)
                )
            }
            Logger2.info(
                    "FeedsViewModel",
                    "calculateDiff cost : $time" + "ms"
            )
            // The list and its DiffResult travel as one pair, and commentItems is then stored as
            // the baseline for the next diff.
            viewModel.feedDiffLiveData.postValue(commentItems to diffResult!!)
            viewModel.commentItems = commentItems
        }
    }
}
