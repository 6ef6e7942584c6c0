/*
 * Exposes two live values to the UI. One is a pending-work count that combines download requests
 * with uploading and waiting backups, and the other is the sync state of the current space. Both
 * streams post into MutableLiveData and are held in one CompositeDisposable, which is released in
 * onCleared. Call observeSyncStatus again after changing currentSpace to switch the sync
 * subscription.
 */
package cn.lorriren.lite.model

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.lorriren.backupdomain.entity.BackupStatus
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.sync.entity.SyncState
import n.b.z.u.EpSchedulers as RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class StatusViewModel : ViewModel() {
    val TAG = "StatusViewModel"
    private val downloadAssets = Di.mySpace().downloadAsset()
    private val backupFacade = Di.mySpace().backupFacade()
    val count = MutableLiveData<Int>()
    val syncState = MutableLiveData<SyncState>()

    private val disposable = CompositeDisposable()
    var currentSpace: SpaceContext = SpaceContext.mySpace()
    private var syncStateDisposable: Disposable? = null

    /**
     * combineLatest emits only after both sources have emitted once. For example, 2 downloads, 1
     * uploading and 3 waiting give a count of 6. Errors are swallowed.
     */
    init {
        disposable.add(
            Observable.combineLatest<Int, BackupStatus, Int>(
                downloadAssets.observeCount(),
                backupFacade.backupStatus.observe(),
                BiFunction<Int, BackupStatus, Int> { requstCount, uplodCount ->
                    requstCount +
                        uplodCount.uploadingCount() + uplodCount.waitingCount()
                }
            ).subscribe(Consumer<Int> { count.postValue(it) }, Consumer<Throwable> {}, Action {})
        )
        observeSyncStatus()
    }

    fun observeSyncStatus() {
        // Disposing first keeps only one sync subscription posting to syncState.
        syncStateDisposable?.dispose()
        // throttleLast passes at most one state per second, the latest in each window.
        syncStateDisposable =
                Di.getSpaceComponent(currentSpace).syncGetState()
                    .get().throttleLast(1, TimeUnit.SECONDS, RxSchedulers.background())
                    .subscribe(Consumer<SyncState> { syncState.postValue(it) })
        disposable.add(syncStateDisposable!!)
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
