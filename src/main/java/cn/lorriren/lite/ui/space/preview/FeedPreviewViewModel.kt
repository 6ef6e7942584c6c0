/*
 * Loads one space activity for preview, together with its comments and asset entries, and
 * publishes them through LiveData. refreshByAsset shows the first activity linked to an asset.
 * observeChange watches the activity and the space's assets through an Rx stream, reloads the
 * activity with realGet on an io thread, and hands it to every callback stored in
 * pendingDoOnFeedChangeMap. Likes and comments are passed to the editActivity component inside the
 * view model's coroutine scope, and onCleared disposes the current subscription.
 */
package cn.lorriren.lite.ui.space.preview

import android.arch.lifecycle.MutableLiveData
import android.os.Looper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.model.AssetEntryMgr
import cn.lorriren.domain.core.usecase.GetAssetEntriesByQuery
import app.space.SpaceContext
import cn.lorriren.lite.ui.space.Comment
import cn.lorriren.lite.ui.space.FeedItem
import cn.lorriren.presentation.base.ScCoroutineViewModel
import cn.lorriren.share.entity.SpaceActivity
import cn.lorriren.utils.Logger
import n.b.z.u.EpSchedulers as AppSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class FeedPreviewViewModel(spaceContext: SpaceContext) : ScCoroutineViewModel(spaceContext) {
    private val getActivities = component.getActivities
    private val assetEntriesByQuery: GetAssetEntriesByQuery = component.assetEntriesByQuery
    private val assetEntryMgr: AssetEntryMgr = component.assetEntryMgr()
    private val editActivity = component.editActivity
    private val spaceMember = component.spaceMember
    private val feedLiveData: MutableLiveData<SpaceActivity> = MutableLiveData()
    private val assetsLiveData = MutableLiveData<List<AssetEntry>>()
    /**
     * Callbacks keyed by the caller, so a later registration with the same key replaces the
     * earlier one. The map is concurrent because observeChange writes to it while the io thread
     * reads its values.
     */
    private val pendingDoOnFeedChangeMap = ConcurrentHashMap<String, (SpaceActivity) -> Unit>()

    fun refreshByAsset(assetId: String) {
        scope.launch {
            val activities =
                getActivities.spaceActivityRepository.getActivitiesByAsset(assetId)
            // Each activity gets its comments and asset ids filled in before publishing, because
            // getAssets reads assetIds from the activity it is given.
            activities.forEach {
                it.comments = getActivities.spaceActivityRepository.getComments(it.id)
                it.assetIds = getActivities.spaceActivityRepository.getAssets(it.id).map { it.assetId }
            }
            // Only the first activity is shown. With no results, null is posted and the asset list
            // keeps its previous value.
            val spaceActivity = activities.firstOrNull()
            feedLiveData.postValue(spaceActivity)
            if (spaceActivity != null) {
                getAssets(spaceActivity)
            }
        }
    }

    /**
     * Blocks the calling thread until the load finishes; the Rx chain calls it on an io thread.
     * Returns null when the activity is not found, in which case nothing is posted and the
     * callbacks are skipped.
     */
    private fun realGet(feedId: Long): SpaceActivity? {
        Logger.d("FeedPreviewViewModel", "realGet $feedId")
        return runBlocking {
            val spaceActivity = getActivities.getActivityCoroutine(feedId) ?: return@runBlocking null
            Logger.d("FeedPreviewViewModel", "getActivity $spaceActivity")
            feedLiveData.postValue(spaceActivity)
            getAssets(spaceActivity)
            spaceActivity
        }
    }

    private suspend fun getAssets(spaceActivity: SpaceActivity) {
        val entries = ArrayList<AssetEntry>()
        // Duplicate ids are dropped and ids the manager cannot resolve are skipped, so ids [a, a,
        // b] with b unknown give [a].
        spaceActivity.assetIds.distinct().forEach {
            val assetEntry = assetEntryMgr.get(it)
            if (assetEntry != null) {
                entries.add(assetEntry)
            }
        }
        val assetEntries: List<AssetEntry> = entries
        assetsLiveData.postValue(assetEntries)
        Logger.i(TAG, "getAssets ${assetEntries.size}")
        // Besides the post, the list is assigned on the main thread, switching there with
        // withContext when called elsewhere, so the value is already set when this returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            withContext(Dispatchers.Main) {
                assetsLiveData.value = assetEntries
            }
        } else {
            assetsLiveData.value = assetEntries
        }
    }

    private var observingFeedId = 0L
    private var disposable: Disposable? = null
    private fun observeChange(
        id: Long,
        key: String,
        doOnFeedChange: (SpaceActivity) -> Unit
    ) {
        pendingDoOnFeedChangeMap[key] = doOnFeedChange
        // The same id only updates the callback. A new id replaces the subscription, so only one
        // activity is observed at a time. Because the field starts at 0, a first call with id 0
        // never subscribes.
        if (observingFeedId == id) return
        observingFeedId = id
        val oldDis = disposable
        // zip pairs the nth emission of each stream, so a reload needs a new emission from both.
        // debounce then collapses pairs arriving within 500 ms into a single realGet.
        if (oldDis != null && !oldDis.isDisposed) {
            oldDis.dispose()
        }
        // Reloads the feed (debounced) whenever both the feed and the space's assets have emitted
        disposable = Observable.zip(
            getActivities
                .observe(id)
                .doOnNext { Logger.d(TAG, "feed $id changed") },
            assetEntriesByQuery.execute(AssetQuery.create(spaceContext))
                .doOnNext { Logger.d(TAG, "assets changed") },
            BiFunction<Any, Any, Int> { _, _ -> 0 }
        )
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AppSchedulers.io())
            .map { realGet(id) }
            .doOnNext { spaceActivity ->
                spaceActivity?.let { activity ->
                    pendingDoOnFeedChangeMap.values.forEach {
                        // Callbacks run on the io thread, not the main thread.
                        it(activity)
                    }
                }
            }
            .subscribeOn(AppSchedulers.io())
            .subscribe({ }, { it.printStackTrace() })
    }

    private var commentData = MutableLiveData<List<FeedItem<Comment>>>()

    private fun buildCommentItems(spaceActivity: SpaceActivity) {
        runBlocking {
            commentData.postValue(spaceActivity.comments.map { FeedItem(Comment(it)) })
        }
    }

    fun like(feed: SpaceActivity, uid: Long) {
        scope.launch {
            editActivity.like(spaceContext.spaceId, feed, uid)
        }
    }

    fun deLike(feed: SpaceActivity, uid: Long) {
        scope.launch {
            editActivity.deLike(spaceContext.spaceId, feed, uid)
        }
    }

    private var addCommentData = MutableLiveData<Boolean>()
    /**
     * The result of the comment call is posted to addCommentData. replyTo defaults to 0.
     */
    fun comment(feedId: Long, content: String, replyTo: Long = 0L) {
        scope.launch {
            addCommentData.postValue(
                editActivity.comment(
                    spaceContext.spaceId,
                    feedId,
                    content,
                    replyTo
                )
            )
        }
    }

    fun deleteComment(feedId: Long, commentId: Long) {
        scope.launch {
            editActivity.deleteComment(spaceContext.spaceId, feedId, commentId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the Rx subscription built in observeChange.
        disposable?.dispose()
    }

    companion object {
        const val TAG = "FeedPreviewViewModel"
    }
}
