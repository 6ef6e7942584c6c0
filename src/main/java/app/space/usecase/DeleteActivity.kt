package app.space.usecase

import app.asset.entry.AssetEntryMgr
import app.space.SpaceContext
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository
import app.util.Logger2

/**
 * Deletes an activity, given as the Long receiver, on the server and then in the local store,
 * optionally deleting its assets online first.
 */
class DeleteActivity(
    private val spaceRepository: SpaceRepository,
    private val spaceRemoteRepository: SpaceRemoteRepository,
    private val spaceContext: SpaceContext,
    private val deleteAssetOnline: DeleteAssetOnline,
    private val assetEntryMgr: AssetEntryMgr,
) {
    fun Long.deleteActivityAndAssets(deleteAssets: Boolean) {
        if (deleteAssets) {
            // Each asset's token serves as a path for the AssetEntry lookup; assets without a
            // token are skipped.
            val assets = spaceRepository.getActivityAssets(this).mapNotNull { it.token }

            val assetEntry = assetEntryMgr.getOrCreateAssetByPaths(assets).filterNotNull()
            // Blocks until done; a false result is only logged and does not stop the activity
            // deletion.
            val deleteAssets = deleteAssetOnline.deleteAssetsOnline(assetEntry).blockingGet()
            Logger2.verbose("DeleteActivity", "delete asset: $deleteAssets")
        }
        // Remote call made for every deletion; its result is not used
        spaceRemoteRepository.deleteActivity(spaceContext.spaceId, this)
        spaceRepository.deleteActivity(this)
    }
}
