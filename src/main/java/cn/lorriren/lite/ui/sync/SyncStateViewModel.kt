/*
 * Publishes, for one space, the number of assets that match a cloud filter and the latest sync
 * state, both as read-only LiveData. The constructor subscribes to two Rx streams from that
 * space's component and holds both subscriptions in one CompositeDisposable, which onCleared
 * clears. cleanDb runs on a separate IO coroutine scope and ends the app process once the data is
 * cleared.
 */
package cn.lorriren.lite.ui.sync

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import cn.lorriren.sync.entity.SyncState
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.utils.coroutine.AppDispatchers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class SyncStateViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each use case is resolved once from the space component when the ViewModel is built.
     */
    private val assetEntriesByQuery = Di.getSpaceComponent(spaceContext).assetEntriesByQuery
    private val clearSyncPullPageToken =
        Di.getSpaceComponent(spaceContext).clearSyncPullPageToken()
    private val syncTrigger = Di.getSpaceComponent(spaceContext).syncTrigger()
    private val syncGetState = Di.getSpaceComponent(spaceContext).syncGetState()

    private val assetCount = MutableLiveData<Int>()
    private val syncStateMessage = MutableLiveData<SyncState>()

    val assetCountLive: LiveData<Int> get() = assetCount
    val syncStateLive: LiveData<SyncState> get() = syncStateMessage

    private val job = Job()
    private val ioScope = AppDispatchers.scope(job)

    init {

        val cloudCount =
            assetEntriesByQuery.execute(AssetQuery.create(spaceContext).filterCloud())
        compositeDisposable.add(cloudCount.subscribe {
            // Only the size of each query result is kept, and postValue lets this run on whatever
            // thread the stream emits on.
            assetCount.postValue(it.get().size)
        })

        compositeDisposable.add(syncGetState.execute().observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                syncStateMessage.postValue(it)
            })
    }

    // Clears the local data and terminates the process.
    fun cleanDb() {
        ioScope.launch {
            // exitProcess runs only after Di.clearData returns.
            Di.clearData()
            exitProcess(0)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops both streams from posting to this ViewModel after it is cleared.
        compositeDisposable.clear()
    }
}
