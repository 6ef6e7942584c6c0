/*
 * Uploads a post's local assets through the backup scheduler and suspends until each one settles.
 * uploadAssets keeps only assets with neither cloud id set, subscribes to item-state changes
 * filtered to those asset ids, then submits the backup request. The consumer shrinks a shared map
 * of pending ids and resumes the coroutine when it empties, or resumes with an error on a failure
 * state. The subscription is kept in disposable, so a later call or the consumer can dispose it.
 */
package app.di.providers

import app.backup.scheduler.BackupScheduler
import app.backup.task.AssetChange
import app.backup.task.BackupAsset
import app.backup.task.BackupRequestBuilder
import app.util.monitor.ApiException
import cn.lorriren.share.entity.PostTaskAsset
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PostTask(
    val taskId: Long,
    var state: Int = 0,
    var createTime: Long = 0,
    var updateTime: Long = 0,
    var totalAssets: List<PostTaskAsset> = emptyList(),
    var caption: String = "",
    var totalSize: Long = 0,
    var retryCount: Int = 0,
    var timestamp: Long = System.currentTimeMillis(),
    var autoStart: Boolean = true
) {
    /**
     * Must be assigned before uploadAssets runs, or the first access throws.
     */
    lateinit var backupFacade: BackupScheduler
    var job: Job? = null
    /**
     * Holds the current state subscription; uploadAssets disposes any previous one before
     * starting.
     */
    var disposable: Disposable? = null


    @Throws(ApiException::class)
    internal suspend fun uploadAssets() {
        suspendCoroutine<Unit> { continuation ->
            disposable?.dispose()
            val assets = totalAssets.filter {
                // An asset with either cloud id already set is skipped.
                it.srcCloudId == 0L && it.targetCloudId == 0L
            }.map {
                BackupAsset(it.assetId, it.srcPath)
            }

            // With nothing to upload, the call returns at once without subscribing or sending a
            // request.
            if (assets.isEmpty()) {
                continuation.resume(Unit)
                disposable?.dispose()
                return@suspendCoroutine
            }

            // Keys are asset ids, so duplicate ids collapse to one entry and one state change
            // clears it.
            val unfinishedMap = assets.map { it.assetId to it }.toMap(mutableMapOf())
            val finished = ArrayList<String>()

            // The consumer is attached before the request is submitted, so changes emitted during
            // submission can reach it.
            disposable =
                backupFacade.observeItemStates()
                    .filter(AssetStatusPredicate(assets))
                    .subscribe(PostTaskStatusConsumer(finished, unfinishedMap, continuation, this))
            val request = BackupRequestBuilder.create().apply {
                this.assets = assets
                this.autoStart = this@PostTask.autoStart
            }
            backupFacade.handleBackupRequest(request)
        }
    }

    override fun toString(): String {
        return "PostTask(state=$state, totalAssets=$totalAssets)"
    }

    /**
     * Passes only changes whose asset id is among the submitted assets.
     */
    private class AssetStatusPredicate(val assets: List<BackupAsset>) : Predicate<AssetChange> {
        override fun test(t: AssetChange): Boolean {
            return assets.any { a -> a.assetId == t.assetId }
        }
    }

    private class PostTaskStatusConsumer(
        val finished: MutableList<String>,
        val unfinishedMap: MutableMap<String, BackupAsset>,
        val continuation: Continuation<Unit>,
        val postTask: PostTask,
    ) : Consumer<AssetChange> {
        /**
         * Other states change nothing, but every change still reaches the emptiness check below.
         */
        override fun accept(t: AssetChange) {
            when (t.state) {
                // finished upload
                1 -> {
                    finished.add(t.assetId)
                    unfinishedMap.remove(t.assetId)
                }
                // failed, stop waiting
                4 -> {
                    // A state-4 change must carry epError, because the !! throws otherwise.
                    continuation.resumeWithException(t.epError!!)
                    postTask.disposable?.dispose()
                }
                // no longer pending
                5 -> {
                    unfinishedMap.remove(t.assetId)
                }
            }

            // Example: with two pending assets, a 1 for the first and a 5 for the second empties
            // the map and resumes normally.
            if (unfinishedMap.isEmpty()) {
                continuation.resume(Unit)
                postTask.disposable?.dispose()
            }
        }
    }
}
