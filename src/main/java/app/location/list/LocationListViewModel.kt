/*
 * Loads the space's assets, groups them by city and publishes the result as a sorted LocationItem
 * list through LiveData. Each emission of the paged query is regrouped and rebuilt as a whole, so
 * observers receive a full list each time rather than increments. Subscriptions live in the view
 * model's disposables, which are released when it is cleared.
 */
package app.location.list

import app.di.SpaceComponents
import app.gallery.ui.media.LocationItem
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.CityGroupedLocation
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.Single

class LocationListViewModel(
        spaceContext: SpaceContext
) : SpaceViewModel(spaceContext) {
    val TAG = "LocationListViewModel"
    val repository = SpaceComponents.getSpaceComponent(spaceContext).cityGroupedLocations
    val locations = MutableLiveData<List<LocationItem>>()

    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
    }

    /**
     * Each call adds one more subscription but returns the same LiveData, so calling it twice
     * makes both queries post into it.
     */
    fun loadLocations(): MutableLiveData<List<LocationItem>> {
        val queryLocation = AssetQuery.create(spaceContext)
        disposables.add(repository.getAssetEntriesByQuery.queryAssetsPaged(queryLocation)
                .map { repository.groupByCity(it).toList() }
                .flatMapSingle { buildLocations(it) }
                .doOnNext { postLocations(it) }
                .subscribe({ }, { e -> Logger2.debug(TAG, e.toString()) }))
        return locations
    }

    private fun buildLocations(locations: List<CityGroupedLocation>): Single<MutableList<LocationItem>> {
        return Observable.fromIterable(locations)
                .filter { it.count > 0 }
                .doOnNext { logLocation(it) }
                .map { LocationItem(it) }
                .toSortedList { b1, b2 -> b2.count - b1.count }
    }

    private fun logLocation(location: CityGroupedLocation) {
        Logger2.debug(TAG, location.toString())
    }

    private fun postLocations(data: MutableList<LocationItem>?) {
        // Called on the query's background thread, so the value is posted.
        locations.postValue(data)
    }

}
