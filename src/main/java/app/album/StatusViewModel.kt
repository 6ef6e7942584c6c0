package app.album

import androidx.lifecycle.ViewModel
import app.di.SpaceComponents
import app.space.SpaceContext
import app.sync.SyncState
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import i.o.o_2
import r.a.u.b
import r.a.u.c
import java.util.concurrent.TimeUnit

class StatusViewModel : ViewModel() {

    private val tag = "StatusViewModel"
    val spaceCount = o_2<Int>()
    val syncState = o_2<SyncState>()
    private val disposables = b()
    private val currentSpace: SpaceContext = SpaceContext.getMySpace()
    private val initSpaceIds = hashSetOf<Long>()
    private var stateDisposable: c? = null

    init {
        stateDisposable?.dispose()
        stateDisposable = SpaceComponents.getSpaceComponent(currentSpace)
            .syncGetState()
            .state
            .b(1, TimeUnit.SECONDS, Schedulers.background())
            .d {
                syncState.a(it)
            }
        disposables.b(stateDisposable!!)

        val hub = SpaceComponents.getAppComponent().globalStateRepository()
        r.a.j_2.a(
            hub.backupStateChange(),
            hub.downloadStateChange(),
            // only the change signal matters, the value is not used
            { t1: Int, t2: Int -> t1 }
        )
            .e {
                val gs = hub.backupStates
                val download = hub.downloadState
                Pair(gs, download)
            }
            .b { pair ->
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
                val allList = i1 + i2
                initSpaceIds.clear()
                // The own space, id 0, is always included even when it has no pending work.
                initSpaceIds.add(0L) // Add mySpace id always.
                initSpaceIds.addAll(allList)

                Logger2.d(tag, "initSpaceIds: $initSpaceIds")
            }
            .e {
                var backupSum = 0
                it.first.forEach { gs -> backupSum += gs.remain + gs.error }
                var downloadSum = 0
                it.second.forEach { gd -> downloadSum += gd.remain + gd.error }
                Logger2.d(tag, "backupSum: $backupSum, downloadSum: $downloadSum")
                // Across all spaces, for example backups 3+1 and downloads 2+0, the total is 6.
                // spaceCount only updates when this total changes.
                backupSum + downloadSum
            }
            .b()
            .b { count -> spaceCount.a(count) }
            .c()
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
