/*
 * Turns a fixed pair of asset type codes, 1 and 3, into search documents of type 7, and resolves
 * matched documents back into assets. loadDocs emits one document per code, with dictionary
 * keywords as its texts. searchAssets runs one space-scoped query per matched document and merges
 * the results into a set. applySuggestion records the code of a chosen hit in the result.
 */
package app.search.suggest

import app.album.edit.AssetQueryUseCase
import app.search.SearchDocument
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable

class AssetTypeSearchSource(
    private val dictionary: KeywordDictionary,
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase
) : SearchSource {
    override fun getType(): Int {
        return 7
    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        // The id is narrowed to a byte, so only its low 8 bits survive: an idLong of 3 stays 3,
        // while 259 would also become 3.
        result.types.add(suggestion.searchSubject.idLong.toInt().toByte())
    }

    override fun loadDocs(): Observable<SearchDocument> {
        return Observable.just<Byte>(1, 3).map { typeToDoc(it) }
    }

    override fun searchAssets(searchDocs: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        val set = HashSet<AssetEntry>()
        for (doc in searchDocs) {
            val query = AssetQuery.create(spaceContext)
            val type = doc.docId.idLong.toInt().toByte()
            if (type == 3.toByte()) {
                query.excludeImage()
            } else if (type == 1.toByte()) {
                query.excludeVideo()
            }
            val queryResult = getAssetEntriesByQuery.queryAssets(query)
            set.addAll(queryResult)
        }
        return set
    }

    private fun typeToDoc(type: Byte): SearchDocument {
        val doc = SearchDocument()
        doc.docId.type = 7
        doc.docId.idLong = type.toLong()
        val keywords = dictionary.keywordsByType.get(type)
        doc.secondaryTexts = keywords
        if (keywords?.size ?: 0 > 0) {
            doc.title = keywords!![0]
        }
        return doc
    }
}
