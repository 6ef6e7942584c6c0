package app.space.usecase

import app.analytics.Analytics
import app.di.providers.PostTask
import app.util.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Runs one post task: imports its local files, backs them up, shares its cloud assets into the
 * target space (updateTime holds the target space id) and publishes the feed activity. A failed
 * run is stored as state 3 and started again after a pause, up to MAX_RETRY times.
 */
class StartTaskJob(private val posterManager: PosterManager, private val task: PostTask) {
    suspend operator fun invoke() {
        try {
            posterManager.importLocalAssets(task.totalAssets)
            task.uploadAssets()
            posterManager.shareAssets(task.totalAssets, task.updateTime)
            posterManager.publishFeed(task, task.totalAssets, task.caption)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger2.debug("PosterMgr", "task failed: $task ${e.localizedMessage}")
            task.retryCount++
            task.state = 3
            posterManager.updateTask(task)
            Analytics.reportPostFeed("fail", task.totalAssets.size, task.caption.length, 0, task.retryCount)
            if (task.retryCount < MAX_RETRY && posterManager.tasksById[task.taskId] === task) {
                delay(RETRY_DELAY_MS * task.retryCount)
                task.state = 0
                posterManager.startPendingTasks()
            }
        }
    }

    companion object {
        const val MAX_RETRY = 3
        const val RETRY_DELAY_MS = 5_000L
    }
}
