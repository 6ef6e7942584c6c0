/*
 * Runs post tasks that publish feed activities to a space. Tasks are kept in tasksById by id, are
 * loaded by LoadTasksCoroutine as soon as the manager is built, and each runs on the manager's own
 * coroutine scope. startPendingTasks moves every state-0 task to state 1 and launches StartTaskJob
 * for it, and updateTask stores or drops a task according to its state. shareAssets writes the
 * shared copies' ids into each asset's targetCloudId, which resolveTargetCloudIds prefers over a
 * local entry lookup. publishFeed posts the activity, saves it locally, forces a sync and finishes
 * the task.
 */
package app.space.usecase

import cn.lorriren.share.entity.PostTaskAsset
import app.asset.entry.AssetEntryMgr
import app.asset.entry.LocalEntryStore
import app.backup.scheduler.BackupScheduler
import app.di.SpaceComponents
import app.space.SpaceContext
import app.di.providers.PostTask
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository
import app.space.repository.SpaceTaskRepository
import app.util.Logger2
import app.util.ToastUtils
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import n.b.z.monitor.ClientException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class PosterManager(
    val spaceContext: SpaceContext,
    val postTaskRepository: SpaceTaskRepository,
    val spaceRemoteRepository: SpaceRemoteRepository,
    val spaceRepository: SpaceRepository,
    val backupFacade: BackupScheduler,
    localEntryStore: LocalEntryStore,
    val assetEntryMgr: AssetEntryMgr
) {
    val channel = Channel<Int>(0)
    /**
     * Entries are removed only by updateTask, when a task reaches state 2.
     */
    val tasksById = mutableMapOf<Long, PostTask>()
    val scope = CoroutineHelper.createScope()

    init {
        // Loading runs asynchronously on scope, so tasksById may still be empty when
        // startPendingTasks is first called.
        scope.launch {
            LoadTasksCoroutine(this@PosterManager)()
        }
    }

    fun startPendingTasks() {
        // The filter copies the matching tasks into a new list, so the loop below does not iterate
        // the map itself.
        val tasks = tasksById.values.filter { it.state == 0 }
        tasks.forEach { task ->
            task.backupFacade = backupFacade
            task.state = 1
            // State 1 is neither 2 nor 3, so this call only launches the state job and stores
            // nothing.
            updateTask(task)
            Logger2.debug("PosterMgr", "startTask $task")
            // The job is kept on the task.
            task.job = scope.launch {
                StartTaskJob(this@PosterManager, task)()
            }
        }
    }

    fun updateTask(task: PostTask) {
        // The state job is launched on every call, whatever the state; states other than 2 and 3
        // change nothing stored here.
        scope.launch {
            UpdateTaskStateJob(this@PosterManager)()
        }
        // state 2 drops the task, state 3 keeps it stored
        when (task.state) {
            2 -> {
                tasksById.remove(task.taskId)
                postTaskRepository.deleteTask(task)
            }
            3 -> {
                postTaskRepository.saveTask(task)
            }
        }
    }

    @Throws(ClientException::class)
    fun resolveTargetCloudIds(assets: List<PostTaskAsset>): List<Long> {
        // Keeps the order of assets. A nonzero targetCloudId is used as is; otherwise the cloudId
        // of the first entry for assetId is used. The first asset with no entry or with cloudId 0
        // throws assetEntryNotInCloud, so no partial list is returned.
        return assets.map { asset ->
            if (asset.targetCloudId != 0L) {
                return@map asset.targetCloudId
            }
            val entry = assetEntryMgr.getFirstEntryByAssetId(asset.assetId)
            val ac = entry?.asset ?: throw ClientException.assetEntryNotInCloud("assetEntry cloud status is not correct!")
            if (ac.cloudId == 0L) {
                throw ClientException.assetEntryNotInCloud("assetEntry cloudId = 0")
            }
            ac.cloudId
        }
    }

    fun publishFeed(task: PostTask, assets: List<PostTaskAsset>, caption: String) {
        // Only the case where both media and caption are empty is rejected, with code 16004.
        if (assets.isEmpty() && caption.isEmpty()) {
            throw ClientException(16004, "no media and no caption!", "no media and no caption!")
        }
        // Ids are resolved before the remote call, so a ClientException from resolveTargetCloudIds
        // stops before anything is posted or saved.
        val (activity, activityAssets) = spaceRemoteRepository.postSpaceActivity(task.updateTime, resolveTargetCloudIds(assets), caption, task.totalSize, 0)
        spaceRepository.saveActivities(listOf(activity))
        spaceRepository.saveActivityAsset(activityAssets)
        Logger2.debug("PosterMgr", "save feed: ${activity.spaceId}")
        SpaceComponents.getSpaceComponent(spaceContext).syncManagerHolder.manager.triggerSync("force trigger by post feed")
        // State 2 makes updateTask remove the task from tasksById and delete it from the
        // repository.
        task.state = 2
        updateTask(task)
        Analytics.reportPostFeed("complete", task.totalAssets.size, task.caption.length, 1, 0)
        Logger2.debug("PosterMgr", "task done: $task")
    }

    fun shareAssets(assets: List<PostTaskAsset>, spaceId: Long) {
        // Only assets with a source cloud id are shared; the others keep their targetCloudId
        // unchanged.
        val missingDstAssets = assets.filter { it.srcCloudId != 0L }
        val srcCloudIds: List<Long> = missingDstAssets.map { it.srcCloudId }
        if (srcCloudIds.isEmpty()) {
            return
        }
        // Batches of 10: 23 ids make three remote calls of 10, 10 and 3, and the returned ids are
        // appended in call order.
        val batchSrcCloudIds: List<List<Long>> = ToastUtils.splitList(srcCloudIds, 10)

        val targetCloudIds = mutableListOf<Long>()
        val targetSpaceContext = SpaceContext.ofShare(spaceId)
        batchSrcCloudIds.forEach {
            // Destination is the share space's spaceId, or else its uid. The source argument
            // follows the same rule on this manager's spaceContext.
            var dstLong = if (targetSpaceContext.isShareSpace) targetSpaceContext.spaceId else targetSpaceContext.uid.toLong()

            targetCloudIds.addAll(
                spaceRemoteRepository.shareAssets(
                    dstLong,
                    it,
                    if (spaceContext.isShareSpace) spaceContext.spaceId else spaceContext.uid.toLong()
                )
            )
            Logger2.debug(SpaceAddAssetUseCase.TAG, "shareAssets:$it")
        }
        // Returned ids are matched to assets by position. If fewer ids came back than assets, the
        // index access throws after the earlier assets were assigned; the error is logged and the
        // remaining assets stay unchanged.
        try {
            missingDstAssets.forEachIndexed { index, asset ->
                asset.targetCloudId = targetCloudIds[index]
            }
        } catch (e: Throwable) {
            Logger2.debug(SpaceAddAssetUseCase.TAG, "shareAssets error:${e.localizedMessage}")
        }
    }

    fun importLocalAssets(assets: List<PostTaskAsset>): List<String> {
        // Only assets without a source cloud id and with a srcPath are looked up; the localIds of
        // the entries found are returned.
        val noCloudId = assets.filter { it.srcCloudId == 0L }
        val paths = mutableListOf<String>()
        noCloudId.forEach { asset ->
            asset.srcPath?.let{ paths.add(it)}
        }
        if (paths.isEmpty()) {
            return emptyList()
        }
        val entries = assetEntryMgr.getAssetEntriesByIds(paths).toList()
        val localIds = entries.map { it.asset.localId }
        Logger2.debug(SpaceAddAssetUseCase.TAG, "importFiles:${paths.size} success:${localIds}")
        return localIds
    }
}
