/*
 * Feeds people into search. Each list emitted by the people store becomes SearchDocuments of type
 * 1, keyed by the person's local id and titled by their name, and only people with a non-empty
 * name are kept. A suggestion hit looks the person up again by that id and adds them to the
 * result's entities. An asset search queries, for each matched document, every asset linked to
 * that person in the current space and merges the results.
 */
package app.search.suggest

import android.text.TextUtils
import app.album.edit.AssetQueryUseCase
import app.people.People
import app.people.PeopleStore
import app.event.ErrorReporter
import app.search.SearchDocument
import io.reactivex.Observable
import app.space.SpaceContext
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import java.util.concurrent.TimeUnit

class PeopleSuggestionSource(
    private val peopleStore: PeopleStore,
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase
) : SearchSource {

    private fun mapTagToDoc(tag: People): SearchDocument {
        val doc = SearchDocument()
        doc.docId.type = getType()
        doc.docId.idLong = tag.getLocalId()
        doc.secondaryTexts = ArrayList()
        if (!TextUtils.isEmpty(tag.getName())) {
            doc.secondaryTexts!!.add(tag.getName())
        }
        // When the name is empty the list stays empty and the title stays null, which
        // hasTextSubject later uses to drop the document.
        if (doc.secondaryTexts != null && doc.secondaryTexts!!.size > 0) {
            doc.title = doc.secondaryTexts!![0]
        }
        return doc
    }

    private fun hasTextSubject(searchDoc: SearchDocument): Boolean {
        return searchDoc.title != null
    }

    private fun logPeopleError(err: Throwable) {
        ErrorReporter.report("getPeoples: ", "search", "PeopleSearch", err)
    }

    override fun getType(): Int = 1


    /**
     * Emits at most the latest people list per 60-second window; doOnError only reports a failure,
     * and the error still reaches the subscriber.
     */
    override fun loadDocs(): Observable<SearchDocument> {
        return peopleStore.peopleSubject
            .throttleLast(60, TimeUnit.SECONDS, Schedulers.background())
            .flatMapIterable { peoples: List<People> -> peoples }
            .map { this.mapTagToDoc(it) }
            .filter { searchDoc: SearchDocument -> hasTextSubject(searchDoc) }
            .doOnError { err: Throwable -> logPeopleError(err) }
    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        val searchSubject = suggestion.searchSubject
        val people = peopleStore.findPeople(searchSubject.idLong)
        if (people != null) {
            result.entities.add(people)
        }
    }

    override fun searchAssets(doc: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        // A set, so an asset showing several matched people is returned once.
        val entryList: MutableSet<AssetEntry> = HashSet()
        for (searchDoc in doc) {
            //根据people id从asset表中查出所有关联的asset
            val query = AssetQuery.create(spaceContext)
            query.peopleId(searchDoc.docId.idLong)
            val assets = getAssetEntriesByQuery.queryAssets(query)
            entryList.addAll(assets)
        }
        return entryList
    }
}
