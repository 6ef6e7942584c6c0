/*
 * Publishes through stateLiveData an array with one backup-state entry for each tracked space: the
 * own space with id 0, plus every space PelvoNorCycleMgr reports as alive. On creation and on
 * every stateSubject emission, it resets the tracked ids to just 0, disposes all cached
 * subscriptions, adds the alive ids and subscribes again. Each subscription maps the space's
 * backup summary to its state and drops repeats. It then writes a SpaceState into the slot
 * matching the id's position in the set's iteration order and posts the whole array.
 * disposableCache holds both the subscriptions and the array they write into.
 */
package app.album

import app.backup.task.TaskStatusSummary
import app.di.SpaceComponents
import app.space.SpaceContext
import app.pelvonor.PelvoNorCycleMgr
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import androidx.lifecycle.MutableLiveData as o_2
import app.pelvonor.PelvoNorState
import io.reactivex.disposables.Disposable as c

object SpaceStateScheduler {
    private const val TAG = "SpaceStateScheduler"

    /**
     * A slot holding spaceId -1 and state -1 has had no emission yet.
     */
    class SpaceState(val spaceId: Long, val state: Int) {
        override fun toString(): String {
            return "SpaceState(spaceId=$spaceId, state=$state)"
        }
    }

    /**
     * These are the ids tracked in the current round, and 0 is present after every reset. HashSet
     * iteration order decides which array index each id writes to.
     */
    private val spaceIds = hashSetOf<Long>()
    var disposableCache = DisposableCache()

    class DisposableCache {
        val disposables = hashMapOf<Long, c>()
        var states = emptyArray<SpaceState>()
    }

    /**
     * The same array instance is posted each time and is filled in place by storeState until the
     * next round replaces it.
     */
    val stateLiveData = o_2<Array<SpaceState>>()

    init {
        reset()

        // At this point spaceIds holds only 0, so the first array has a single slot.
        subscribeSpaces(spaceIds.size)
        PelvoNorCycleMgr.stateSubject.observeOn(Schedulers.background()).subscribe {
            onSpaceStateChange(it)
        }
    }

    private fun onSpaceStateChange(it: PelvoNorState) {
        Logger2.d("ServiceViewModel", "spaceStateChange")
        reset()
        // Only the alive ids are used; ids that are not alive simply stay out because reset has
        // already cleared the set.
        val (aliveSpaces, _) = PelvoNorCycleMgr.spaceStates.entries.groupBy(
            keySelector = { it.value.isAlive },
            valueTransform = { it.key }
        ).let { Pair(it[true], it[false]) }
        aliveSpaces?.let {
            if (it.isNotEmpty()) {
                spaceIds.addAll(it)
            }
        }

        subscribeSpaces(spaceIds.size)
    }

    private fun reset() {
        spaceIds.clear()
        // id 0 stands for the own space
        spaceIds.add(0L)
        disposableCache.disposables.values.forEach {
            it.dispose()
        }
        disposableCache.disposables.clear()
    }

    private fun subscribeSpaces(size: Int) {
        // A new array is built on each call, sized to the current id count and filled with
        // placeholders. For example, ids {0, 7} give two SpaceState(-1, -1) entries until each
        // space emits.
        disposableCache.states = Array(size) { SpaceState(-1, -1) }
        spaceIds.forEachIndexed { i, spaceId ->
            val spaceContext = if (spaceId == 0L) SpaceContext.mySpace else SpaceContext.ofShare(spaceId)
            // The lambda captures i, so every emission from this space writes to the same slot of
            // this round's array.
            val backupSubscription = SpaceComponents.getSpaceComponent(spaceContext).backupScheduler
                .observeBackupState()
                .map { extractCount(it) }
                .distinctUntilChanged()
                .map { toSpaceState(spaceContext, it) }
                .subscribe { state -> storeState(i, state) }

            val k = spaceContext.spaceId
            val c = disposableCache.disposables[k]
            if (c != null && !c.isDisposed) {
                return@forEachIndexed
            }
            // Caching the subscription lets the next reset dispose it.
            disposableCache.disposables[k] = backupSubscription
        }
    }

    private fun extractCount(it: TaskStatusSummary) = it.state

    private fun toSpaceState(spaceContext: SpaceContext, state: Int) = SpaceState(spaceContext.spaceId, state)

    private fun storeState(index: Int, state: SpaceState) {
        disposableCache.states.run {
            // A write whose index is past the current array is logged and skipped instead of
            // throwing.
            if (index >= size) {
                Logger2.warn("DisposableCache", "index out of array length")
                return@run
            }
            this[index] = state
            Logger2.d("DisposableCache", "array: ${this.contentToString()}")
        }

        val states = disposableCache.states
        Logger2.d(TAG, states.contentToString())
        // postValue delivers the array on the main thread; observers get the live array reference,
        // not a copy.
        stateLiveData.postValue(states)
    }
}
