/*
 * Keeps one set of background watchers for each space that PelvoNorCycleMgr reports as alive, and
 * stops them once a space is no longer alive. Each stateSubject emission is handled on the
 * background scheduler. The handler splits spaceStates into alive and not-alive ids, then stops
 * and forgets the services of the not-alive ones. It next creates a ServiceList for any alive id
 * that lacks one and starts each service that is not already running. Each service watches one
 * stream of its space component and reports serviceStart or serviceStop to PelvoNorCycleMgr under
 * its own name and the space id.
 */
package app.album

import androidx.lifecycle.ViewModel
import app.di.SpaceComponents
import app.space.SpaceContext
import app.download.task.DownloadTask
import app.pelvonor.PelvoNorCycleMgr
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ServiceViewModel : ViewModel() {
    /**
     * Maps a space id to that space's services. Entries are added when a space is seen alive and
     * removed when it is seen not alive, so there is at most one ServiceList per id.
     */
    private val spaceServices: MutableMap<Long, ServiceList> = HashMap()

    private class ServiceList {
        // Each ServiceList builds new service instances, so every space gets its own subscriptions
        // and its own stored context.
        val services: List<SpaceService> = listOf(
            BackupService(),
            DownloadService()
        )
    }

    /**
     * Each service follows the same contract: start subscribes and keeps the disposable, isRunning
     * reports whether that disposable is live, and stop disposes it and clears it.
     */
    private interface SpaceService {
        fun name(): String
        val isRunning: Boolean
        fun start(spaceContext: SpaceContext)
        fun stop()
    }

    private class BackupService : SpaceService {
        private var disposable: Disposable? = null
        private var spaceContext: SpaceContext? = null

        override fun name(): String {
            return "backupService"
        }

        override fun start(spaceContext: SpaceContext) {
            this.spaceContext = spaceContext
            Logger2.d(
                TAG,
                "start " + name() + ", spaceId: " + spaceContext.spaceId
            )
            // The comparator treats two lists as equal when their sizes match, so only size
            // changes reach doOnNext. For example, [a, b] followed by [c, d] is dropped, while [a,
            // b] followed by [] passes.
            disposable = SpaceComponents.getSpaceComponent(spaceContext).backupManager()
                .backupItemMgr
                .runningItemsOb
                .distinctUntilChanged { t1: List<*>, t2: List<*> ->
                    t1.size == t2.size
                }
                .doOnNext { list: List<*> ->
                    Logger2.d(
                        TAG,
                        "spaceId: ${spaceContext.spaceId}, backup running size: ${list.size}"
                    )
                    // A non-empty list means backup work is in progress, so it is reported as a
                    // start for this space; an empty list is reported as a stop.
                    if (list.isNotEmpty()) {
                        Logger2.d(
                            TAG,
                            "${name()} Start: ${spaceContext.spaceId}, backup running size: ${list.size}"
                        )
                        PelvoNorCycleMgr.serviceStart(spaceContext.spaceId, name())
                    } else {
                        Logger2.d(
                            TAG,
                            "${name()} Stop: ${spaceContext.spaceId}, backup running size: ${list.size}"
                        )
                        PelvoNorCycleMgr.serviceStop(spaceContext.spaceId, name())
                    }
                }
                .doOnDispose {
                    Logger2.d(
                        TAG,
                        "dispose " + name() + ", " + "spaceId: " + spaceContext.spaceId
                    )
                }
                .subscribe()
        }

        override val isRunning: Boolean
            get() = disposable != null && !disposable!!.isDisposed

        override fun stop() {
            Logger2.d(
                TAG,
                "stop " + name() + ", " + "spaceId: " + spaceContext?.spaceId
            )
            // Disposing fires the doOnDispose log, and nulling the field makes isRunning false.
            // spaceContext is kept, but it is only used in log text.
            if (disposable != null) {
                disposable?.dispose()
                disposable = null
            }
        }
    }

    private class DownloadService : SpaceService {
        private var disposable: Disposable? = null
        private var spaceContext: SpaceContext? = null

        override fun name(): String {
            return "downloadService"
        }

        override val isRunning: Boolean
            get() = disposable != null && !disposable!!.isDisposed

        override fun start(spaceContext: SpaceContext) {
            this.spaceContext = spaceContext
            Logger2.d(
                TAG,
                "start " + name() + ", " + "spaceId: " + spaceContext.spaceId
            )
            // distinctUntilChanged keyed on task.state drops an emission whose state equals the
            // previous one, so repeated status updates with the same state are not reported again.
            disposable = SpaceComponents.getSpaceComponent(spaceContext).downloadManager()
                .observeStatus()
                .distinctUntilChanged { task: DownloadTask -> task.state }
                .doOnDispose {
                    Logger2.d(
                        TAG,
                        "dispose " + name() + ", spaceId: " + spaceContext.spaceId
                    )
                }
                .doOnNext { task: DownloadTask ->
                    Logger2.d(
                        TAG,
                        "spaceId: " + spaceContext.spaceId + ", download status: " + task.state
                    )
                    // status 3: the download is running
                    if (task.state == 3) {
                        PelvoNorCycleMgr.serviceStart(spaceContext.spaceId, name())
                    } else {
                        // Every state other than 3 is reported as a stop for this space.
                        PelvoNorCycleMgr.serviceStop(spaceContext.spaceId, name())
                    }
                }
                .subscribe()
        }

        override fun stop() {
            Logger2.d(
                TAG,
                "stop " + name() + ", " + "spaceId: " + spaceContext?.spaceId
            )
            if (disposable != null) {
                disposable?.dispose()
                disposable = null
            }
        }
    }

    /**
     * Holds only the stateSubject subscription created in init.
     */
    private var disposables: CompositeDisposable? = null

    init {
        disposables = CompositeDisposable()
        disposables!!.add(
            PelvoNorCycleMgr.stateSubject
                .observeOn(Schedulers.background())
                .subscribe {
                    Logger2.d(TAG, "spaceStateChange")
                    // The handler reads the current spaceStates snapshot and ignores the emitted
                    // value, which serves only as a change signal.
                    val spaceStates = PelvoNorCycleMgr.spaceStates
                    // groupBy on isAlive yields up to two lists, and either can be null. For
                    // example, if every space is alive there is no false key, so second is null;
                    // this is why both lists are checked with isNullOrEmpty.
                    val (first, second) = spaceStates.entries.groupBy(
                        keySelector = { it.value.isAlive },
                        valueTransform = { it.key }
                    ).let { it[true] to it[false] }

                    Logger2.d(TAG, "aliveSpaces: $first")
                    Logger2.d(TAG, "destroySpaces: $second")

                    // 取消release掉的空间的服务
                    if (!second.isNullOrEmpty()) {
                        // Services are stopped before the entry is removed, so their subscriptions
                        // are disposed. The removal runs even when no entry existed.
                        second.forEach { spaceId: Long ->
                            spaceServices[spaceId]?.let {
                                for (service in it.services) {
                                    service.stop()
                                }
                            }
                            spaceServices.remove(spaceId)
                        }
                    }

                    if (!first.isNullOrEmpty()) {
                        first.forEach { spaceId: Long ->
                            val serviceList = spaceServices[spaceId]
                            val spaceContext = SpaceContext.ofShare(spaceId)
                            // An existing list is reused so its live subscriptions carry over; a
                            // new list is stored in the map before its services start.
                            val list = if (serviceList == null) ServiceList().also {
                                spaceServices[spaceId] = it
                            } else serviceList

                            list.services.forEach {
                                // Every emission walks all alive spaces again, so skipping running
                                // services avoids a second subscription to the same stream.
                                if (it.isRunning) {
                                    Logger2.d(
                                        TAG,
                                        "${spaceContext.spaceId}, ${it.name()} is running, skip"
                                    )
                                } else {
                                    it.start(spaceContext)
                                }
                            }
                        }//end foreach
                    }
                })
    }

    override fun onCleared() {
        // clear disposes the state subscription and leaves the composite usable.
        disposables!!.clear()
    }

    companion object {
        private const val TAG = "ServiceViewModel"
    }
}
