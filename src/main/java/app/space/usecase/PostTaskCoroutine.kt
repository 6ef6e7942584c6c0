/*
 * Builds a new post task from the chosen assets and caption, stores it, registers it in the
 * manager's map and starts pending tasks.
 */
package app.space.usecase

import app.di.providers.PostTask
import app.space.SpaceContext
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.share.entity.PostTaskAsset
import java.util.Random

class PostTaskCoroutine(private val spaceContext: SpaceContext,
                        private val targetContext: SpaceContext,
                        private val assets: List<AssetEntry>,
                        private val caption: String,
                        private val totalAssets: Long,
                        private val autoStart: Boolean,
                        private val posterManager: PosterManager) {
    suspend operator fun invoke() {
        Logger2.debug("PosterMgr", "from:  " + spaceContext.spaceId + ", to: " + targetContext.spaceId)

        val targetId = targetContext.spaceId
        val autoId = spaceContext.isShareSpace
        // When isShareSpace is true the source id is the space id, otherwise the uid as a Long.
        val fromId = if (autoId) {
            spaceContext.spaceId
        } else {
            spaceContext.uid.toLong()
        }
        val entries = assets.map { PostTaskAsset(it.asset.localId, it.asset.cloudId, it.getResourcePath()) }
        // The source id is stored in createTime, the target id in updateTime, and totalSize takes
        // the totalAssets argument.
        val task = PostTask(taskId = Random().nextLong(), createTime = fromId, updateTime = targetId, totalAssets = entries, caption = caption, totalSize = totalAssets)

        task.autoStart = autoStart
        // The task is stored and put in the map before startPendingTasks runs, so that call sees
        // it.
        posterManager.postTaskRepository.saveTask(task)
        posterManager.tasksById[task.taskId] = task
        posterManager.startPendingTasks()
    }
}
