/*
 * Turns each known MIME type into a search document titled by the type's name. Selected documents
 * are mapped back to asset queries filtered by that MIME type in the current space.
 */
package app.search.suggest

import app.album.edit.AssetQueryUseCase
import app.search.SearchDocument
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.MimeType
import cn.lorriren.domain.core.entity.getMimeIndex
import io.reactivex.Observable

/**
 * Offers one suggestion per known MIME type; source type 8 is shared by the docs it builds and
 * getType.
 */
class MimeTypeSuggestionSource(
    dictionary: KeywordDictionary,
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase
) : SearchSource {

    override fun loadDocs(): Observable<SearchDocument> {
        // Emits one document per entry of MimeType.allTypes, in iteration order.
        return Observable.fromIterable(MimeType.allTypes).map { type -> mapToDoc(type) }
    }

    override fun searchAssets(
        doc: List<SearchDocument>,
        search: SearchTransaction
    ): Collection<AssetEntry> {
        // A set merges duplicate entries found across several selected types.
        val result = HashSet<AssetEntry>()
        // idStr holds the MIME string set in mapToDoc, and getMimeIndex converts it for the query.
        doc.forEach { result.addAll(getAssetEntriesByQuery.queryAssets(AssetQuery.create(spaceContext).mimeType(getMimeIndex(it.docId.idStr)))) }
        return result
    }

    private fun mapToDoc(type: MimeType): SearchDocument {
        return SearchDocument().apply {
            // Must match getType so hits are routed back to this source.
            docId.type = 8
            docId.idStr = type.mime
            secondaryTexts = mutableListOf<String>().apply { add(type.name) }
            // The list was just given one element, so the title is always the type name.
            if (secondaryTexts != null && secondaryTexts.size > 0) {
                title = secondaryTexts[0]
            }
        }
    }

    /**
     * Adds the hit's idStr as a keyword; result.keywords must be a mutable collection, or the cast
     * throws.
     */
    override fun applySuggestion(
        suggestion: SearchHit,
        result: SearchResult
    ) {
        (result.keywords as MutableCollection<String>).add(suggestion.searchSubject.idStr)
    }

    override fun getType(): Int {
        return 8
    }
}
