package app.space.usecase

import app.album.edit.AssetsEditUseCase
import app.space.SpaceContext
import app.space.repository.SpaceRemoteRepository
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import io.reactivex.Single

/**
 * Deletes assets of the current space on the server in batches of 100, deleting each batch locally
 * through AssetsEditUseCase right after the server confirms it. The Single yields false at the
 * first failing batch or on any error, and true otherwise, including for an empty list.
 */
class DeleteAssetOnline(
    private val editAsset: AssetsEditUseCase,
    private val spaceRemoteRepository: SpaceRemoteRepository,
    private val spaceContext: SpaceContext
) {

    fun deleteAssetsOnline(assetEntries: List<AssetEntry>): Single<Boolean> {
        // The work runs inside map, so it happens only on subscription.
        return Single.just(true)
            .map {
                // Entries with cloudId 0 or below are dropped; for example, 250 remaining entries
                // give batches of 100, 100 and 50.
                val chunked = assetEntries.filter { it.asset.cloudId > 0 }.chunked(100)
                var result = true
                for (index in chunked.indices) {
                    val chunk = chunked[index]
                    val cloudIds = chunk.map { it.asset.cloudId }
                    val localIds = chunk.map { it.asset.localId }
                    val cloudDeleted = spaceRemoteRepository.deleteAssets(spaceContext.spaceId, cloudIds)
                    if (cloudDeleted) {
                        val editAsset = editAsset.edit(AssetsEditReq.Delete(localIds, false))
                            .blockingFirst()
                        if (editAsset) {
                            continue
                        } else {
                            Logger2.error("DeleteAssetOnline", "editFail")
                            result = false
                            // Batches already handled stay deleted; later batches are not tried.
                            break
                        }
                    } else {
                        Logger2.error("DeleteAssetOnline", "apiFail")
                        result = false
                        break
                    }
                }
                result
            }
            .onErrorReturnItem(false)

    }
}
