/*
 * Feeds the sync status screen. On creation it resets the sync token and starts a sync, then
 * subscribes to a paged query of cloud assets, including private ones, and to the sync state
 * stream. Results reach the fragment through syncCount and syncStateMsg. Both subscriptions are
 * held in disposables6 and ended in onCleared.
 */
package app.ui.syncstate

import androidx.lifecycle.MutableLiveData
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.sync.SyncState
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.SupervisorJob

class SyncStateViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val disposables6 = CompositeDisposable()

    private val assetEntries = SpaceComponents.getSpaceComponent(spaceContext).cameraComponent
    private val syncState = SpaceComponents.getSpaceComponent(spaceContext).syncStateSource

    val syncCount = MutableLiveData<Int>()
    val syncStateMsg = MutableLiveData<SyncState>()

    private val supervisorJob = SupervisorJob()

    companion object {
        private fun updateAssetCount(viewModel: SyncStateViewModel, result: AssetQueryResult) {
            // postValue works from any thread, which matters because the asset query has no
            // observeOn. Example: a result holding 37 assets posts 37.
            viewModel.syncCount.postValue(result.get().size)
        }

        private fun forwardSyncState(viewModel: SyncStateViewModel, state: SyncState) {
            // Setting value directly must happen on the main thread, which the observeOn ahead of
            // this subscriber ensures.
            viewModel.syncStateMsg.value = state
        }
    }

    init {
        // The token is cleared before the sync is triggered, so this sync pulls from the start and
        // not from a saved page; the token is a database write, so both run off the main thread.
        Schedulers.io().scheduleDirect {
            SpaceComponents.getSpaceComponent(spaceContext).syncConfigHolder.settings.setToken("")
            SpaceComponents.getSpaceComponent(spaceContext).syncService.triggerSync("sync state page")
        }
        CoroutineHelper.createScope(supervisorJob)

        disposables6.add(
            assetEntries.queryAssetsPaged(
                AssetQuery.create(spaceContext)
                .hasCloud(true)
                .includePrivacy()
        ).subscribe { updateAssetCount(this, it) })

        disposables6.add(
            syncState
                .getState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { forwardSyncState(this, it) }
        )
    }

    override fun onCleared() {
        // Disposes both the inherited set and this class's own, so no subscriber writes to
        // LiveData after the model is cleared.
        disposables.dispose()
        disposables6.dispose()
    }
}
