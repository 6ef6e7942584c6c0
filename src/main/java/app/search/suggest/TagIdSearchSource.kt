/*
 * Indexes tags of type 4 as search documents of type 2, using dictionary keywords looked up by tag
 * id as their texts. loadDocs follows the tag store's stream. searchAssets runs one space-scoped
 * tag query per matched document and merges the assets into a set. applySuggestion adds the tag
 * behind a hit to the result.
 */
package app.search.suggest

import app.album.edit.AssetQueryUseCase
import app.asset.entry.TagStore
import app.search.SearchDocument
import app.space.SpaceContext
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class TagIdSearchSource(
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase,
    private val tagStore: TagStore,
    private val dictionary: KeywordDictionary
) : SearchSource {
    override fun getType(): Int {
        return 2
    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        val subject = suggestion.searchSubject
        // Hits from other document types are ignored, and an id missing from the tag store adds
        // nothing.
        if (subject.type != 2) return
        val tag = tagStore.getTag(subject.idLong)
        if (tag != null) {
            result.tags.add(tag)
        }
    }

    override fun loadDocs(): Observable<SearchDocument> {
        // throttleLast emits only the newest tag list in each 60-second window, on the background
        // scheduler: lists arriving at 5 s and 40 s yield just the 40 s list at the 60 s mark.
        // Each emitted list is turned into documents again.
        return tagStore.tagsSubject.throttleLast(60L, TimeUnit.SECONDS, Schedulers.background())
                .flatMapIterable { it }
                .filter(Predicate<Tag> { isSearchableTag(it) })
                .map { tag ->
                    tagToDoc(tag)
                }
    }

    companion object {
        private fun isSearchableTag(tag: Tag): Boolean {
            return tag.type == 4
        }
    }

    override fun searchAssets(searchDocs: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        val set = HashSet<AssetEntry>()
        for (doc in searchDocs) {
            val query = AssetQuery.create(spaceContext).apply {
                tagId(doc.docId.idLong)
            }
            val assetQueryResult = getAssetEntriesByQuery.queryAssets(query)
            set.addAll(assetQueryResult)
        }
        return set
    }

    private fun tagToDoc(tag: Tag): SearchDocument {
        val doc = SearchDocument()
        doc.docId.type = 2
        doc.docId.idLong = tag.id
        val keywords = dictionary.keywordsByCode.get(tag.id)
        doc.secondaryTexts = keywords
        if (keywords?.size ?: 0 > 0) {
            doc.title = keywords!![0]
        }
        return doc
    }
}
