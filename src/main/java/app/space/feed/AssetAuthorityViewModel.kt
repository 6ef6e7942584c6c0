/*
 * Counts how many of a list of assets the current user may delete, working on a coroutine scope,
 * and reports the accepted and rejected counts on the main thread. Users with an elevated role
 * accept every asset. Others accept only the assets whose extra info names them as creator.
 * onCleared cancels the job behind the scope, which stops any pending check.
 */
package app.space.feed

import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssetAuthorityViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val job = Job()
    private val scope = CoroutineHelper.createScope(job)

    fun validateDeletePermission(assets: List<AssetEntry>, result: (accepted: Int, rejected: Int) -> Unit) {
        scope.launch {
            val uid = ProfileManager.getProfile().id
            // Space admins may delete every asset, everyone else only the assets they created
            val accepted = if (SpaceComponents.getSpaceComponent(spaceContext).spaceCache.getSpaceState(uid).hasElevatedRole()) {
                assets.size
            } else {
                val infos = SpaceComponents.getSpaceComponent(spaceContext).assetExtraInfoUseCase
                    .assetExtraInfoStore.getBatch(assets.map { it.asset.localId }) ?: emptyList()
                // Only infos returned by the batch lookup are counted, so assets it omits, or all
                // of them on a null result, are rejected; for example, 5 assets with 3 owned infos
                // gives 3 accepted and 2 rejected.
                infos.count { it.creator == uid }
            }
            withContext(Dispatchers.Main) {
                result(accepted, assets.size - accepted)
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
        job.cancel()
    }
}
