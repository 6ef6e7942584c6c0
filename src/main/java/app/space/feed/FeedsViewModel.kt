package app.space.feed

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.album.edit.AlbumListUseCase
import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetQueryMgr
import app.asset.entry.TagStore
import app.di.providers.ShareDraft
import app.login.model.ProfileManager
import app.space.SpaceContext
import app.space.router.CoroutineSpaceViewModel
import app.space.usecase.ActivityUseCase
import app.space.usecase.CancelTaskCoroutine
import app.space.usecase.DeleteActivity
import app.space.usecase.GetActivitiesUseCase
import app.space.usecase.GetSpaces
import app.space.usecase.PosterManager
import app.space.usecase.SpaceCache
import app.sync.holder.SyncManagerHolder
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * View model of a share space's feed tab: comment deletion (with its permission check), a sync
 * after each change and the outcome of each comment action.
 */
class FeedsViewModel(spaceContext: SpaceContext) : CoroutineSpaceViewModel(spaceContext) {
    internal val feedActivityStore: ActivityUseCase = getSpaceComponent().activityUseCase
    internal val syncTrigger: SyncManagerHolder = getSpaceComponent().syncManagerHolder
    internal val spaceMember: SpaceCache = getSpaceComponent().spaceCache
    internal val actionResults = MutableLiveData<ActionResult>()
    internal val posterManager: PosterManager = getSpaceComponent().posterManager
    internal val activities: GetActivitiesUseCase = getSpaceComponent().activities
    internal val spaces: GetSpaces = getSpaceComponent().spaces
    internal val assetEntryMgr: AssetEntryMgr = getSpaceComponent().spaceTaskManager
    internal val assetQueryMgr: AssetQueryMgr = getSpaceComponent().assetQueryMgr
    internal val albums: AlbumListUseCase = getSpaceComponent().albumListUseCase
    internal val tagStore: TagStore = getSpaceComponent().syncManager
    private val deleteActivity: DeleteActivity = getSpaceComponent().deleteActivity

    /** Expanded (true) or folded comments, by post id. */
    internal val likedState: MutableMap<Long, Boolean> = ConcurrentHashMap()

    /** The list last published through feeds; the next diff starts from it. */
    @Volatile internal var pendingFeeds: List<FeedItem<*>> = emptyList()
    @Volatile var isRefreshing = false

    /** Whether the current user may post to this space. */
    @Volatile var canPost = false
    val feeds = MutableLiveData<Pair<List<FeedItem<*>>, DiffUtil.DiffResult>>()
    val newMessageCount = MutableLiveData<Int>()
    val sharePostItems = MutableLiveData<List<FeedItem<*>>>()

    /** Rebuilds the feed whenever posts, their photo rows, comments or the space's photos (a post's entries come after it) change, and the unread count and post permission whenever the space changes. */
    fun subscribe() {
        disposables.add(Observable.combineLatest(activities.activities, assetQueryMgr.observeQuery(AssetQuery.create(spaceContext)), AssetQueryMerger.INSTANCE).subscribe({ refresh() }, {}))
        disposables.add(spaces.observeSpaceChange().subscribe({ checkSpace() }, {}))
        refresh()
        checkSpace()
    }

    /** Refreshes run one at a time, so one that read the posts earlier can't publish after a later one. */
    private val refreshLock = Mutex()

    private fun refresh() {
        scope.launch { refreshLock.withLock { FeedRefreshContinuation(this@FeedsViewModel, spaceContext.spaceId).invokeSuspend() } }
    }

    private fun checkSpace() {
        scope.launch {
            UnreadCountContinuation(this@FeedsViewModel).invokeSuspend()
            PermissionCheckContinuation(this@FeedsViewModel).invokeSuspend()
        }
    }

    /** Publishes [newFeeds] with its diff against the list last published. */
    internal fun applyDiff(newFeeds: List<FeedItem<*>>) {
        val diffResult = DiffUtil.calculateDiff(FeedDiffCallback(newFeeds, pendingFeeds))
        feeds.postValue(Pair(newFeeds, diffResult))
        pendingFeeds = newFeeds
    }

    /** Loads one post with all its photos and comments and publishes it through feeds (the detail page). */
    fun syncFeedDetail(feedId: Long) {
        scope.launch {
            activities.getActivity(feedId)?.let { activity ->
                applyDiff(SpaceActivityFeedItemConverter(spaceContext, assetEntryMgr, assetQueryMgr, albums, spaceMember, likedState, tagStore, true).convert(listOf(activity)))
            }
        }
    }

    fun like(post: ShareDraft) {
        scope.launch {
            feedActivityStore.addLike(spaceContext.spaceId, post, ProfileManager.getProfile().id)
            syncTrigger.manager.triggerSync("force trigger by like")
        }
    }

    fun unlike(post: ShareDraft) {
        scope.launch {
            feedActivityStore.removeLike(spaceContext.spaceId, post, ProfileManager.getProfile().id)
            syncTrigger.manager.triggerSync("force trigger by unlike")
        }
    }

    /** Comments on a post, or replies to [replyCommentId] when it is not 0. */
    fun comment(postId: Long, content: String, replyCommentId: Long) {
        scope.launch {
            val sent = try {
                posterManager.spaceRemoteRepository.addComment(spaceContext.spaceId, postId, content, replyCommentId)
            } catch (e: Exception) {
                false
            }
            syncTrigger.manager.triggerSync("force trigger by comment")
            actionResults.postValue(ActionResult(CommentAction.COMMENT, sent))
        }
    }

    /** Deletes a post and, when [deleteAssets], its photos. */
    fun deletePost(postId: Long, deleteAssets: Boolean) {
        scope.launch {
            val deleted = try {
                with(deleteActivity) { postId.deleteActivityAndAssets(deleteAssets) }
                true
            } catch (e: Exception) {
                false
            }
            syncTrigger.manager.triggerSync("force trigger by delete feed")
            actionResults.postValue(ActionResult(CommentAction.DELETE_FEED, deleted))
        }
    }

    fun hasNoAssets(postId: Long): Boolean = pendingFeeds.none { it.type == 8 && it.feed.spaceId == postId }

    /** Hands the items of one post to sharePostItems, which renders it as a shared image. */
    fun sharePost(postId: Long) {
        sharePostItems.value = pendingFeeds.filter { it.feed.spaceId == postId }
    }

    @Suppress("UNCHECKED_CAST")
    fun expandComments(postId: Long, item: FeedItem<*>, position: Int) {
        scope.launch(block = ExpandCommentsContinuation(this, postId, item as FeedItem<CommentMore>, position))
    }

    @Suppress("UNCHECKED_CAST")
    fun foldComments(postId: Long, item: FeedItem<*>, position: Int) {
        scope.launch(block = FoldCommentsContinuation(this, postId, item as FeedItem<CommentMore>, position))
    }

    /** Puts a failed post task back to pending and starts it again. */
    fun resumeUploadTask(taskId: Long) {
        posterManager.tasksById[taskId]?.let { task ->
            task.state = 0
            posterManager.startPendingTasks()
        }
    }

    /** Cancels a post task and drops its stored record. */
    fun abortUploadTask(taskId: Long) {
        scope.launch { CancelTaskCoroutine(posterManager, taskId)() }
    }

    /** Managers may delete any comment; others only their own. */
    suspend fun checkCommentDeletable(comment: Comment): Boolean = withContext(Dispatchers.IO) {
        FeedsCommentPermissionWorker(comment, this@FeedsViewModel)()
    }

    companion object {
        /** AssetQueryMerger's combiner: the change counter; the query result only marks a change of the space's photos. */
        @JvmStatic fun combineCounts(count: Int?, result: AssetQueryResult?): Int? = count
    }
}
