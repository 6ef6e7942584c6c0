/*
 * Produces a filtered, sorted people list for a query and recomputes it as people or tag data
 * change. queryPeoples calls peopleMgr.startWorking and combines peopleStore.peopleSubject with
 * tagStore.observeTagAssetMap through CoverListCombiner.INSTANCE. It throttles the result and
 * passes each list through four steps in a fixed order: a tag or cluster filter, a count filter, a
 * visibility filter, then a sort. The query builder's offset, pageSize and ascending fields select
 * the tag, the count threshold and the visibility. getPeople reads one person straight from
 * peopleStore.
 */
package app.people.cover.rx

import app.asset.entry.TagStore
import app.people.AssetQueryBuilder
import app.people.People
import app.people.PeopleMgr
import app.people.PeopleStore
import n.b.z.u.EpSchedulers
import app.util.Logger2
import app.util2.StringHelper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.Collections
import java.util.concurrent.TimeUnit

class PeopleQuery(
    private val peopleStore: PeopleStore,
    private val tagStore: TagStore,
    private val peopleMgr: PeopleMgr
) {

    fun queryPeoples(query: AssetQueryBuilder): Observable<List<People>> {
        // startWorking runs as soon as queryPeoples is called, even if the returned Observable is
        // never subscribed.
        peopleMgr.startWorking()
        // throttleLatest passes the first combined list at once, then at most one list per second,
        // always the newest.
        return Observable.combineLatest(
            peopleStore.peopleSubject,
            tagStore.observeTagAssetMap(),
            CoverListCombiner.INSTANCE
        )
            .throttleLatest(1000L, TimeUnit.MILLISECONDS, EpSchedulers.io())
            .map { peoples ->
                filterByTagId(this, query, peoples)
            }
            .map { peoples ->
                filterByLevel(this, query, peoples)
            }
            .map { peoples ->
                filterByFlag(this, query, peoples)
            }
            .map { peoples ->
                sortPeoples(this, peoples)
            }
            .doOnError(Consumer<Throwable> { logError(it) })
            .subscribeOn(EpSchedulers.io())

    }

    fun getPeople(peopleId: Long): People? {
        return peopleStore.findPeople(peopleId)
    }

    companion object {
        private fun filterByLevel(
            peopleQuery: PeopleQuery,
            query: AssetQueryBuilder,
            peoples: List<People>
        ): List<People> {
            // fromIterable is synchronous, so blockingGet returns on the calling thread with the
            // kept people in their original order.
            return Observable.fromIterable(peoples)
                .filter(Predicate<People> { people ->
                    isRelevant(query.pageSize, people)
                })
                .doOnNext(Consumer<People> { people ->
                    logFilteredPeople(people)
                })
                .toList()
                .blockingGet()

        }

        private fun filterByFlag(
            peopleQuery: PeopleQuery,
            query: AssetQueryBuilder,
            peoples: List<People>
        ): List<People> {
            // A null ascending leaves the list as is; true keeps only visible people and false
            // keeps only hidden ones.
            val isVisible = query.ascending ?: return peoples
            val filtered = mutableListOf<People>()
            for (people in peoples) {
                if (people.isVisible == isVisible) {
                    filtered.add(people)
                }
            }
            return filtered

        }

        private fun filterByTagId(
            peopleQuery: PeopleQuery,
            query: AssetQueryBuilder,
            peoples: List<People>
        ): List<People> {
            val filtered = mutableListOf<People>()
            // offset holds the tag id; for example, offset 2 keeps type-1 people whose relation
            // ordinal is 2.
            val tagId = query.offset
            if (tagId != null) {
                for (people in peoples) {
                    var tagFlag = -1
                    val type = people.type
                    // Only type 1 people have their mark's tag id read, and the mark must be
                    // non-null then or this throws; every other type keeps tag -1 and so matches
                    // no relation tag.
                    if (type == 1) {
                        tagFlag = people.peopleMark!!.relation.ordinal
                    }
                    if (tagId != null && tagFlag == tagId.toInt()) {
                        filtered.add(people)
                    }
                }
            } else {
                // Without a tag id, only people with at least one cluster id are kept.
                for (people in peoples) {
                    if (people.clusterIds.isNotEmpty()) {
                        filtered.add(people)
                    }
                }
            }
            return filtered
        }

        /**
         * 排序规则:
         * 1.隐藏人物排最后
         * 2.其余按数量从多到少排序
         */
        @JvmStatic
        fun sortPeoples(
            peopleQuery: PeopleQuery,
            peoples: List<People>
        ): List<People> {
            // Sorts the given list in place and returns that same list. For example, visible
            // counts 5 and 9 plus a hidden count of 20 end up as 9, 5, then the hidden 20.
            Collections.sort(peoples) { o1, o2 ->
                // 隐藏放最后
                if (o1.isVisible && !o2.isVisible) {
                    -1
                } else if (!o1.isVisible && o2.isVisible) {
                    1
                } else if (o1.count > o2.count) {
                    -1
                } else if (o1.count == o2.count) {
                    0
                } else {
                    1
                }
            }
            return peoples
        }


        /**
         * With pageSize 10, a marked person with count 3 is kept, an unmarked one with count 3 is
         * dropped, and an unmarked one with count 10 is kept.
         */
        private fun isRelevant(pageSize: Int, people: People): Boolean {
            if (people.peopleMark != null && people.count > 0) {
                return true
            }
            // 返回有足够数量照片的人
            return people.count >= pageSize
        }


        @JvmStatic
        fun logPeoples(peoples: List<People>, pageSize: Int): List<People> {
            Logger2.debug("GetPeoples", "peoples:" + peoples.size + ", intVal:" + pageSize)
            return peoples
        }

        private fun logFilteredPeople(people: People) {
            Logger2.debug("GetPeoples", "filter people:" + people.count)
        }

        /**
         * Errors are only logged here; doOnError still passes them on to the subscriber.
         */
        private fun logError(throwable: Throwable) {
            Logger2.error("GetPeoples", "get.onErr:" + throwable)
        }
    }


}
