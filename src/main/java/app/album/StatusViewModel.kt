/*
 * Exposes two LiveData values. The first is the own space's sync state, limited to at most one
 * value per second. The second is the total of remaining and errored backup and download items
 * across all spaces. The count pipeline wakes on a change from either hub stream, reads fresh
 * snapshots from the hub and records in initSpaceIds the spaces with outstanding work. It then
 * sums the counts and posts the total only when it changes. Both subscriptions are held in
 * disposables and end in onCleared.
 */
package app.album

import androidx.lifecycle.ViewModel
import app.di.SpaceComponents
import app.space.SpaceContext
import app.sync.SyncState
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class StatusViewModel : ViewModel() {

    private val tag = "StatusViewModel"
    val spaceCount = MutableLiveData<Int>()
    val syncState = MutableLiveData<SyncState>()
    private val disposables = CompositeDisposable()
    private val currentSpace: SpaceContext = SpaceContext.mySpace
    private val initSpaceIds = hashSetOf<Long>()
    private var stateDisposable: Disposable? = null

    init {
        // stateDisposable is always null here, since init runs once.
        stateDisposable?.dispose()
        stateDisposable = SpaceComponents.getSpaceComponent(currentSpace)
            .syncStateSource
            .state
            .throttleLast(1, TimeUnit.SECONDS, Schedulers.background())
            .subscribe {
                syncState.postValue(it)
            }
        disposables.add(stateDisposable!!)

        val hub = SpaceComponents.getAppComponent().globalStateRepository
        // combineLatest emits only after both sources have emitted at least once, then again on
        // every change of either source.
        disposables.add(Observable.combineLatest(
            hub.backupStateChange(),
            hub.downloadStateChange(),
            // only the change signal matters, the value is not used
            { t1: Int, t2: Int -> t1 }
        )
            .map {
                // The hub is queried directly on each signal, since the combined value carries no
                // data.
                val gs = hub.getBackupStates()
                val download = hub.getDownloadState()
                Pair(gs, download)
            }
            .doOnNext { pair ->
                val gbs = mutableListOf<GlobalBackupState>()
                pair.first.forEach { gb ->
                    if (gb.remain + gb.error > 0) {
                        gbs.add(gb)
                    }
                }
                val i1 = gbs.map { it.spaceId }.run {
                    toMutableList()
                }
                val gds = mutableListOf<GlobalDownloadState>()
                pair.second.forEach { gd ->
                    if (gd.remain + gd.error > 0) {
                        gds.add(gd)
                    }
                }
                val i2 = gds.map { it.spaceId }.run {
                    toMutableList()
                }
                // A space with both kinds of work appears twice in this list, but the set keeps it
                // once.
                val allList = i1 + i2
                initSpaceIds.clear()
                initSpaceIds.add(0L) // Add mySpace id always.
                // The set is rebuilt from scratch on every emission.
                initSpaceIds.addAll(allList)

                Logger2.debug(tag, "initSpaceIds: $initSpaceIds")
            }
            .map {
                // For example, backup states (remain 3, error 1) and (0, 0) plus a download state
                // (2, 0) give 4 + 2 = 6.
                var backupSum = 0
                it.first.forEach { gs -> backupSum += gs.remain + gs.error }
                var downloadSum = 0
                it.second.forEach { gd -> downloadSum += gd.remain + gd.error }
                Logger2.debug(tag, "backupSum: $backupSum, downloadSum: $downloadSum")
                backupSum + downloadSum
            }
            .distinctUntilChanged()
            .doOnNext { count -> spaceCount.postValue(count) }
            .subscribe())
    }

    override fun onCleared() {
        // dispose ends both subscriptions for good, which suits a ViewModel that is being torn
        // down.
        disposables.dispose()
    }
}
