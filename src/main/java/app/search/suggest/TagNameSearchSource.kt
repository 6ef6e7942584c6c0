/*
 * Indexes tags of type 6 by name as search documents of type 6, and maps matched documents back to
 * tagged assets. Tag lists come from the tag store's stream, and each surviving tag becomes a
 * document whose only text and title is its name. searchAssets unions one tag query per document.
 * applySuggestion adds the hit's tag to the result's tag hits.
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

class TagNameSearchSource(
    private val tagStore: TagStore,
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase,
    dictionary: KeywordDictionary
) : SearchSource {
    override fun getType(): Int {
        return 6
    }

    override fun loadDocs(): Observable<SearchDocument> {
        // Only the newest tag list per 60-second window passes, so a new tag name can take up to a
        // minute to become searchable. Each passing list produces documents for all of its name
        // tags again.
        return tagStore.tagsSubject.throttleLast(60L, TimeUnit.SECONDS, Schedulers.background())
                .flatMapIterable { it }
                .filter(Predicate<Tag> { isNameTag(it) })
                .map { tag -> tagToDoc(tag) }
    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        val subject = suggestion.searchSubject
        val tag = tagStore.getTag(subject.idLong)
        if (tag != null) {
            result.tagHits.add(tag)
        }
    }

    override fun searchAssets(searchDocs: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        val set = HashSet<AssetEntry>()
        for (doc in searchDocs) {
            val query = AssetQuery.create(spaceContext)
            query.tagId(doc.docId.idLong)
            val queryResult = getAssetEntriesByQuery.queryAssets(query)
            set.addAll(queryResult)
        }
        return set
    }

    companion object {
        fun isNameTag(tag: Tag): Boolean {
            return tag.type == 6
        }
    }

    private fun tagToDoc(tag: Tag): SearchDocument {
        val doc = SearchDocument()
        doc.docId.type = 6
        doc.docId.idLong = tag.id
        val list = ArrayList<String>()
        doc.secondaryTexts = list
        list.add(tag.name)
        if (list.size > 0) {
            doc.title = list[0]
        }
        return doc
    }
}
