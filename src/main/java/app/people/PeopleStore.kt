/*
 * Holds the latest published people list, indexed by local id for lookup and pushed to subscribers
 * through a subject that replays the last list to new observers.
 */
package app.people

import app.asset.entry.AssetEntryMgr
import app.asset.entry.TagStore
import app.people.cover.db.CoverDao
import app.people.cover.db.PeopleDao
import app.util.Logger2 as Logger
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

class PeopleStore constructor(
        val clusterRepository: CoverDao,
        val peopleMarkRepository: PeopleDao,
        val tagStore: TagStore,
        val assetEntryMgr: AssetEntryMgr
) {
    private val peopleById: MutableMap<Long, People> = ConcurrentHashMap()
    val peopleSubject: Subject<List<People>> = BehaviorSubject.create<List<People>>()

    @Synchronized
    fun publishPeoples(peoples: Collection<People>) {
        // Rebuilds the index from scratch; when people share a local id, only the last one is
        // kept. The emitted list is a copy in map iteration order, not in input order.
        peopleById.clear()
        peoples.forEach {
            peopleById[it.getLocalId()] = it
        }
        peopleSubject.onNext(ArrayList(peopleById.values))
        Logger.info(TAG, "notify peoples size = ${peopleById.values.size}")
    }

    companion object {
        private val TAG = "PeopleStore"
    }

    fun findPeople(clusterId: Long) = peopleById[clusterId]

}
