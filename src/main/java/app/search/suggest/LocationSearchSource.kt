/*
 * Exposes each location in the repository as a search document of type 4, and turns matched
 * documents into one asset query. loadDocs maps each location to a document keyed by its string
 * id. searchAssets adds each matched id to a single space-scoped query. applySuggestion copies the
 * hit's id string into the result texts.
 */
package app.search.suggest

import app.album.edit.AssetQueryUseCase
import app.album.edit.LocationUseCase
import app.search.SearchDocument
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Location
import io.reactivex.Observable

class LocationSearchSource(
    private val getLocation: LocationUseCase,
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase
) : SearchSource {
    override fun getType(): Int {
        return 4
    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        result.texts.add(suggestion.searchSubject.idStr)
    }

    override fun loadDocs(): Observable<SearchDocument> {
        // The location map is read once per subscription and its values are copied into a list, so
        // each subscriber gets the locations present at that moment.
        return Observable.just(true).map { allLocations(it) }
                .flatMapIterable { it }.map { locationToDoc(it) }
    }

    private fun allLocations(trigger: Boolean): List<Location> {
        val locationMap = getLocation.locationRepository.locations
        return ArrayList<Location>(locationMap.values)
    }

    private fun locationToDoc(location: Location): SearchDocument {
        val doc = SearchDocument()
        doc.docId.type = 4
        doc.docId.idStr = location.id
        val values = ArrayList<String?>()
        values.add(location.country)
        values.add(location.province)
        values.add(location.city)
        values.add(location.district)
        values.add(location.street)
        val businesses = location.business
        if (businesses != null) {
            values.addAll(businesses)
        }
        // Address parts run from country down to street, followed by business names; null parts
        // are dropped so a sparse location still yields texts.
        doc.secondaryTexts = values.filterNotNull()
        doc.title = location.title ?: ""
        return doc
    }

    override fun searchAssets(searchDocs: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        val query = AssetQuery.create(spaceContext)
        for (doc in searchDocs) {
            query.addLocation(doc.docId.idStr)
        }
        return getAssetEntriesByQuery.queryAssets(query)
    }
}
