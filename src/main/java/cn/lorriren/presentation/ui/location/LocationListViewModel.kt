/*
 * Builds the list of cities for a space's location screen, each with its asset count and a
 * thumbnail. loadLocationEntries pulls all locations, and buildItems groups them into one entry
 * per corrected city. attachAssets then counts matching assets into those same entry objects in
 * place. The chain drops entries with no assets, sorts the rest by count and posts the list to a
 * single LiveData, while its subscription sits in disposables, which onCleared clears.
 */
package cn.lorriren.presentation.ui.location

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Location
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.presentation.ui.model.LocationEntry
import app.util.Logger2 as Logger
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.Comparator

class LocationListViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val tag = "LocationListViewModel"
    private val location = Di.getSpaceComponent(spaceContext).getLocation()
    private val assetEntriesByQuery = Di.getSpaceComponent(spaceContext).getAssetEntriesByQuery()
    private val liveData = MutableLiveData<List<LocationEntry>>()

    /**
     * Each call starts a new subscription but returns the same LiveData; toSortedList emits only
     * after the location stream completes, so one list is posted per completed load.
     */
    fun loadLocationEntries(): MutableLiveData<List<LocationEntry>> {
        // The comparator subtracts o1's count from o2's, so larger counts come first: counts 3 and
        // 7 are ordered 7, then 3.
        disposables.add(
                location.get()
                        .flatMap(Function<List<Location>, Observable<MutableCollection<LocationEntry>>> { buildItems(it) }, Integer.MAX_VALUE)
                        .doOnNext { attachAssets(it) }
                        .flatMapIterable { it }
                        .filter { it.count > 0 }
                        .doOnNext { Logger.debug(tag, it.toString()) }
                        .toSortedList(Comparator<LocationEntry> { o1, o2 -> o2.count - o1.count })
                        .doAfterSuccess { liveData.postValue(it) }
                        .subscribe()
        )

        return liveData
    }

    /**
     * Entries are keyed by correctCity, so two locations with the same corrected city yield one
     * entry whose locationIds holds both ids.
     */
    private fun buildItems(locations: List<Location>): Observable<MutableCollection<LocationEntry>> {
        val currMil = System.currentTimeMillis()
        val map = HashMap<String, LocationEntry>()
        for (loc in locations) {
            // Locations missing a city or a province never get an entry, so their assets are never
            // counted.
            if (loc.city == null || loc.province == null) {
                continue
            }
            val city = loc.correctCity
            val item = if (map.containsKey(city)) map[city] else LocationEntry(city)

            item!!.locationIds.add(loc.id)

            map[city] = item
        }

        Logger.debug(tag, "buildItem cost: " + (System.currentTimeMillis() - currMil) + " ms")
        Logger.debug(tag, "locationMap.values size: " + map.values.size)

        return Observable.just(map.values)
    }

    /**
     * Mutates the entries it is given, so the entries flowing on through the chain carry the
     * counts and thumbnails.
     */
    private fun attachAssets(entries: Collection<LocationEntry>) {
        val entryMap = HashMap<String, LocationEntry>()

        for (entry in entries) {
            for (id in entry.locationIds) {
                entryMap[id] = entry
            }
        }

        // Assets come from a query built for the whole space and are tied to entries only through
        // entryMap, by location id.
        val conditions = AssetQuery.create(spaceContext)
        val entries = assetEntriesByQuery.get(conditions)

        // the first matching asset of an entry supplies its thumbnail; every match is counted
        entries.filter {
            !it.asset.locationId.isNullOrEmpty()
        }.map {
            Pair(it, entryMap[it.asset.locationId])
        }.filter {
            // Assets whose location id maps to no entry, such as one whose location had no city,
            // are dropped here.
            it.second != null
        }.forEach {
            if (it.second!!.count == 0) {
                it.second!!.thumbUri = AssetEntryPresenter.getAssetThumbUri(it.first, 360, 360)
            }
            it.second!!.count++
        }
    }

    /**
     * Clearing disposables stops an unfinished load from posting to liveData after the model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
