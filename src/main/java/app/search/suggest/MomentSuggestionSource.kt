/*
 * Feeds moments into search. Each moment from the repository stream becomes a SearchDocument of
 * type 9, keyed by the moment id and titled by the moment's title. A suggestion hit looks the
 * moment up again by that id and adds it to the result's facets. An asset search resolves each
 * matched document's moment to its stored asset paths and turns them into asset entries, so a
 * moment no longer in the repository is simply skipped.
 */
package app.search.suggest

import app.asset.entry.AssetEntryMgr
import app.moment.Moment
import app.search.SearchDocument
import io.reactivex.Observable
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import moment.repository.AssetDao
import java.util.concurrent.TimeUnit

class MomentSuggestionSource(
    private val momentRepository: AssetDao,
    private val assetEntryMgr: AssetEntryMgr,
    dictionary: KeywordDictionary
) : SearchSource {

    companion object {
        init {
            Album()
        }
    }

    private fun mapToDoc(moment: Moment): SearchDocument {
        val doc = SearchDocument()
        doc.docId.type = getType()
        doc.docId.idStr = moment.id
        doc.secondaryTexts = ArrayList()
        doc.secondaryTexts!!.add(moment.title)
        if (doc.secondaryTexts != null && doc.secondaryTexts!!.size > 0) {
            doc.title = doc.secondaryTexts!![0]
        }
        return doc
    }

    /**
     * throttleLast on the background scheduler passes on only the latest list in each 60-second
     * window, so rapid repository updates produce one batch of documents per window.
     */
    override fun loadDocs(): Observable<SearchDocument> {
        //获取所有moment，然后转成SearchDocument
        return momentRepository.getAllOrderByPriority()
            .throttleLast(60, TimeUnit.SECONDS, Schedulers.background())
            .flatMapIterable { moments: List<Moment> -> moments }
            .map { moment -> mapToDoc(moment) }

    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        val searchSubject = suggestion.searchSubject
        val moment = momentRepository.get(searchSubject.idStr)
        if (moment != null) {
            result.facets.add(moment)
        }
    }

    override fun searchAssets(doc: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        // A set, so an asset shared by several matched moments is returned once.
        val entryList: MutableSet<AssetEntry> = HashSet()
        for (searchDoc in doc) {
            val searchSubject = searchDoc.docId
            //根据保存的id找出对应的moment，
            val moment = momentRepository.get(searchSubject.idStr)
            //然后取出moment中保存的所有asset路径
            val pathList: List<String> = moment?.assets ?: listOf()
            //然后转成AssetEntry
            val assetEntryList = assetEntryMgr.getOrCreateAssetByPaths(pathList)

            entryList.addAll(assetEntryList.filterNotNull())
        }
        return entryList
    }

    override fun getType(): Int = 9
}
