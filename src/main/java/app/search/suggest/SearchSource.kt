/*
 * Contract for a search source: it supplies documents to index, resolves matched documents into
 * assets, and writes chosen suggestions into a result.
 */
package app.search.suggest

import app.search.SearchDocument
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.Observable

interface SearchSource {
    fun getType(): Int

    fun searchAssets(searchDocs: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry>

    fun applySuggestion(suggestion: SearchHit, result: SearchResult)

    fun loadDocs(): Observable<SearchDocument>
}
