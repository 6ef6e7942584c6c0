/*
 * Holds state for previewing one feed activity. It watches that activity and the space's asset
 * list, and refetches the activity whenever either changes. Each fetch goes through fetchActivity,
 * which posts the activity and its normal-status asset entries, then hands the activity to every
 * registered callback. comment, likeFeed and unlikeFeed run repository calls in the view model's
 * scope. commentItems and feedDiffLiveData are shared with ActivityUpdateHandler, and onCleared
 * ends the RxJava subscription.
 */
package app.feed.preview

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.album.edit.AssetQueryUseCase
import app.analytics.Analytics
import app.asset.entry.AssetEntryMgr
import app.di.providers.ShareDraft
import app.space.SpaceContext
import app.space.feed.Comment
import app.space.feed.FeedItem
import app.space.router.CoroutineSpaceViewModel
import app.space.usecase.ActivityUseCase
import app.space.usecase.GetActivitiesUseCase
import app.space.usecase.SpaceCache
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class FeedPreviewViewModel(spaceContext: SpaceContext) : CoroutineSpaceViewModel(spaceContext) {
    var feedDisposable: Disposable? = null
    /**
     * Starts at 0, so calling observeFeed with feed id 0 before any other id registers the
     * callback but starts no subscription.
     */
    private var currentFeedId: Long = 0
    internal val activities: GetActivitiesUseCase = getSpaceComponent().activities
    private val assetQuery: AssetQueryUseCase = getSpaceComponent().cameraComponent
    private val assetEntryManager: AssetEntryMgr = getSpaceComponent().spaceTaskManager
    internal val activityRepository: ActivityUseCase = getSpaceComponent().activityUseCase
    internal val feedRepository: SpaceCache = getSpaceComponent().spaceCache

    val activityLiveData: MutableLiveData<ShareDraft> = MutableLiveData()
    val assetsLiveData: MutableLiveData<List<AssetEntry>> = MutableLiveData()

    /**
     * Handlers are keyed by caller tag, so registering the same tag again replaces its handler;
     * nothing in this class removes them.
     */
    private val pendingFeedChangeCallbacks = ConcurrentHashMap<String, (ShareDraft) -> Unit>()

    override fun onCleared() {
        super.onCleared()
        feedDisposable?.dispose()
    }

    internal suspend fun loadAssets(activity: ShareDraft) {
        // distinct drops repeated asset ids before lookup, ids with no entry are skipped, and only
        // entries whose asset is STATUS_NORMAL are kept.
        val assetEntries = activity.assetIds.distinct()
                .mapNotNull { assetEntryManager.getFirstEntryByAssetId(it) }
                .filter { it.asset.cloudStatus == Asset.STATUS_NORMAL }

        assetsLiveData.postValue(assetEntries)
        Logger2.debug("FeedPreviewViewModel", "getAssets ${assetEntries.size}")
        // The value is also set directly, switching to the main thread when called off it, because
        // LiveData.setValue must run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            withContext(Dispatchers.Main) {
                assetsLiveData.value = assetEntries
            }
        } else {
            assetsLiveData.value = assetEntries
        }
    }

    val feedDiffLiveData = MutableLiveData<Pair<List<FeedItem<Comment>>, DiffUtil.DiffResult>>()
    val commentResultLiveData = MutableLiveData<Boolean>()
    var commentItems = listOf<FeedItem<Comment>>()
    /**
     * Posts false if postComment throws; otherwise it tracks an analytics event and posts true, or
     * posts false if tracking throws.
     */
    fun comment(feedId: Long, text: String, parentId: Long) {
        scope.launch {
            try {
                val spaceId = spaceContext.spaceId
                activityRepository.postComment(spaceId, feedId, text, parentId)
            } catch (e: Exception) {
                commentResultLiveData.postValue(false)
                return@launch
            }
            try {
                Analytics.track("new comment")
                commentResultLiveData.postValue(true)
            } catch (e: Exception) {
                commentResultLiveData.postValue(false)
            }
        }
    }

    /** Shows the first feed holding the asset (RefreshByAssetLambda). */
    fun loadFeed(assetId: String) {
        scope.launch(Dispatchers.IO) { RefreshByAssetLambda(this@FeedPreviewViewModel, assetId).invoke() }
    }

    fun likeFeed(feed: ShareDraft, userId: Long) {
        scope.launch { LikeTask(this@FeedPreviewViewModel, feed, userId)() }
    }

    fun unlikeFeed(feed: ShareDraft, userId: Long) {
        scope.launch { DeLikeTask(this@FeedPreviewViewModel, feed, userId)() }
    }

    fun observeFeed(feedId: Long, tag: String, updateHandle: (ShareDraft) -> Unit) {
        pendingFeedChangeCallbacks[tag] = updateHandle
        // A repeat call with the same id only adds or replaces the callback. A new id disposes the
        // old subscription and starts one for that id.
        if (currentFeedId != feedId) {
            currentFeedId = feedId
            feedDisposable?.takeIf { !it.isDisposed }?.dispose()
            // combineLatest emits only after both sources have emitted once. The combined value is
            // ignored, and each debounced emission just triggers a refetch of feedId.
            feedDisposable = Observable.combineLatest(
                    activities.observeActivity(feedId).doOnNext {
                        Logger2.d("FeedPreviewViewModel", "$feedId haschanged")
                    },
                    assetQuery.queryAssetsPaged(AssetQuery.create(spaceContext)).doOnNext {
                        Logger2.d("FeedPreviewViewModel", "assetQuery haschanged")
                    },
                    { changedId, query ->
                        changedId
                    })
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .concatMapMaybe { Maybe.fromCallable { fetchActivity(feedId) } }
                    .doOnNext {
                        // When fetchActivity returns null, Maybe.fromCallable completes empty, so
                        // callbacks run only for a found activity. concatMapMaybe runs fetches one
                        // at a time, in order.
                        for (callback in pendingFeedChangeCallbacks.values) {
                            callback(it ?: continue)
                        }
                    }
                    .subscribeOn(Schedulers.main())
                    .subscribe({}, Throwable::printStackTrace)
        }
    }

    /**
     * Blocks the calling thread while loading the activity on Dispatchers.IO. It returns null if
     * the activity is absent; otherwise it posts the activity and its assets before returning it.
     */
    fun fetchActivity(feedId: Long): ShareDraft? {
        Logger2.d("FeedPreviewViewModel", "realGet $feedId")
        return runBlocking {
            val activity = withContext(Dispatchers.IO) { activities.getActivity(feedId) } ?: return@runBlocking null
            Logger2.d("FeedPreviewViewModel", "getActivity $activity")
            activityLiveData.postValue(activity)
            loadAssets(activity)
            activity
        }
    }
}
