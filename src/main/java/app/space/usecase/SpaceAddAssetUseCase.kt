/*
 * Adds asset entries to a space and returns the cloud ids they get there. Entries that assetStore
 * already holds with a cloud id are skipped. Of the rest, entries that have a cloud copy are
 * shared to the target space in batches through spaceRemoteRepository, and local-only entries are
 * backed up through backupFacade. After the backup reports back, addFrom looks up the cloud ids
 * those local entries now have and appends them after the shared ids.
 */
package app.space.usecase

import cn.lorriren.domain.core.entity.AssetEntry
import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetStore
import app.backup.scheduler.BackupScheduler
import app.backup.task.BackupAsset
import app.backup.task.BackupRequestBuilder
import app.space.SpaceContext
import app.space.repository.SpaceRemoteRepository
import app.util.Logger2
import app.util.ToastUtils
import kotlin.coroutines.suspendCoroutine

class SpaceAddAssetUseCase(
    val spaceContext: SpaceContext,
    val spaceRemoteRepository: SpaceRemoteRepository,
    val backupFacade: BackupScheduler,
    val assetStore: AssetStore,
    val assetEntryMgr: AssetEntryMgr,
) {
    suspend fun addFrom(assets: List<AssetEntry>, spaceContext: SpaceContext, isLimitSize: Boolean): List<Long> {
        Logger2.debug(TAG, "add:${assets.size}")
        // Keeps entries whose stored asset is missing or has cloudId 0.
        val notExistAssets = assets.filter { entry ->
            assetStore.getAsset(entry.asset.localId, true).let { asset ->
                asset == null || asset.cloudId == 0L
            }
        }
        Logger2.debug(TAG, "notExistAssets:${notExistAssets.size}")
        // groupBy creates only the keys that occur, so either side may be null; orEmpty and the
        // null checks below cover that.
        val assetListMap = notExistAssets.groupBy { it.hasCloud() }
        val cloudIds = assetListMap[true]?.map { entry -> entry.asset.cloudId }
        val resourcePaths = assetListMap[false]?.mapNotNull { entry -> entry.resourcePath }
        val copiedCloudIds = copyAssets(cloudIds, spaceContext)
        // Suspends until the backup reports, so the lookups below run after it.
        backupAssets(resourcePaths.orEmpty(), isLimitSize)
        val localIds = assetListMap[false]?.map { it.asset.localId }

        val copiedLocalIds = mutableListOf<Long>()
        if(!localIds.isNullOrEmpty()){
            for (localId in localIds) {
                val copiedCloudId = assetEntryMgr.getFirstEntryByAssetId(localId)?.asset?.cloudId ?: continue
                copiedLocalIds.add(copiedCloudId)
            }
            // All or nothing: with 3 local ids but only 2 cloud ids found, no local results are
            // returned, only the shared ids.
            if (copiedLocalIds.size != localIds.size){
                copiedLocalIds.clear()
            }
            Logger2.debug(TAG, "$copiedLocalIds")
        }
        return copiedCloudIds + copiedLocalIds
    }

    /**
     * Batches of 50, so 120 ids make calls of 50, 50 and 20. The destination comes from the
     * spaceContext parameter, and the source comes from this use case's own spaceContext field.
     */
    private suspend fun copyAssets(assetIds: List<Long>?, spaceContext: SpaceContext): List<Long> {
        if (assetIds.isNullOrEmpty()) {
            return emptyList()
        }
        val copiedAssetIds: MutableList<Long> = ArrayList()
        ToastUtils.splitList(assetIds, BATCH_SIZE)
            .forEach { batchIds ->
                val targetUid = if (spaceContext.isShareSpace) spaceContext.spaceId else spaceContext.uid.toLong()
                val currentSpaceId = if(this.spaceContext.isShareSpace) this.spaceContext.spaceId else this.spaceContext.uid.toLong()
                copiedAssetIds.addAll(spaceRemoteRepository.shareAssets(targetUid, batchIds, currentSpaceId))
                Logger2.debug(TAG, "shareAssets:$batchIds")
            }
        return copiedAssetIds
    }

    private suspend fun backupAssets(paths: List<String>, isLimitSize: Boolean) {
        if (paths.isEmpty()) {
            return
        }
        val entries = assetEntryMgr.getAssetEntriesByIds(paths).toList()
        val assets: List<BackupAsset> = entries.map { BackupAsset(it.asset.localId, it.resourcePath) }
        Logger2.debug(TAG, "importFiles.success:$assets")
        // Keyed by localId; for duplicate ids the last asset wins.
        val assetMap = mutableMapOf<String, BackupAsset>().apply {
            assets.forEach {
                this[it.localId] = it
            }
        }
        // Suspends until cont is resumed; cont is handed only to AssetEntryCollector. The observer
        // is subscribed before the request is submitted, so state changes caused by this request
        // can reach it.
        val result = suspendCoroutine<List<String>> { cont ->
            val copiedAssetIds = mutableListOf<String>()
            backupFacade.observeItemStates().filter(ExistingAssetFilter(assetMap)).subscribe(AssetEntryCollector(copiedAssetIds, assetMap, cont))
            val request = BackupRequestBuilder.create()
            request.addAssets(assets)
            request.limitSize = isLimitSize
            backupFacade.handleBackupRequest(request)
            Logger2.debug(TAG, "backupAssets:$assets")
        }
        Logger2.debug(TAG, "backupAssets.success:$result")
    }

    companion object {
        const val TAG = "SpaceAddAsset"
        private const val BATCH_SIZE = 50
    }
}
