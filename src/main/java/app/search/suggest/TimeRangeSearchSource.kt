/*
 * Offers every predefined time range as a search document of type 3, and turns matched documents
 * into time-range asset queries. Each document is keyed by the range's numeric id. searchAssets
 * runs one space-scoped query per document and unions the results. applySuggestion resolves a
 * hit's id back to its predefined range.
 */
package app.search.suggest

import app.album.edit.AssetQueryUseCase
import app.search.SearchDocument
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.TimeRange
import io.reactivex.Observable

class TimeRangeSearchSource(
    private val dictionary: KeywordDictionary,
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase
) : SearchSource {
    override fun getType(): Int {
        return 3
    }

    override fun loadDocs(): Observable<SearchDocument> {
        return Observable.fromIterable<TimeRange>(TimeRange.RANGE_MAP.values).map { rangeToDoc(it) }
    }

    private fun rangeToDoc(range: TimeRange): SearchDocument {
        return SearchDocument().apply {
            docId.type = 3
            docId.idLong = range.id.toLong()
            val firstName = range.name
            // Dictionary keywords for the range name are used when present; otherwise a one-item
            // list holding the name itself keeps the document searchable and titled.
            var keywords = dictionary.keywordsByName.get(firstName)
            if (keywords == null) {
                keywords = ArrayList()
                keywords.add(firstName)
            }
            secondaryTexts = keywords
            if (keywords.size > 0) {
                title = keywords[0]
            }
        }
    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        val idLong = suggestion.searchSubject.idLong
        val range = TimeRange.getPredefined(idLong.toInt())
        // An id that names no predefined range leaves the result unchanged.
        if (range == null) return
        result.timeRanges.add(range)
    }

    override fun searchAssets(searchDocs: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        val set = HashSet<AssetEntry>()
        for (doc in searchDocs) {
            val query = AssetQuery.create(spaceContext).apply {
                timeRange(TimeRange.getPredefined(doc.docId.idLong.toInt()))
            }
            val queryResult = getAssetEntriesByQuery.queryAssets(query)
            set.addAll(queryResult)
        }
        return set
    }
}
