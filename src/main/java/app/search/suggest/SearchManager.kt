/*
 * Coordinates tokenizing, indexing and answering searches across a list of typed search sources.
 * Indexing stores full documents in an in-memory engine and records their primeText ids in the
 * injected index. setDocId must run first, because isNotIndexed and indexDocs both rely on the
 * primeText it builds. A query runs in three steps on one SearchTransaction: tokenize, then
 * runSearch, then buildResult. runSearch fills the transaction's hits, assetHits and maxHitCount
 * word by word. buildResult keeps the assets hit by every word and lets each matching source turn
 * hits into suggestions.
 */
package app.search.suggest

import app.event.ErrorReporter
import app.album.edit.AssetQueryUseCase
import app.space.SpaceContext
import app.search.SearchDocument
import app.search.SearchIndex as SearchEngine
import com.app.search.index.SearchIndex
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery

class SearchManager(spaceContext: SpaceContext, assetSearch: SearchDocBuilder, categorySearch: TagIdSearchSource, albumSearch: AlbumSearcher, colorSearch: TagNameSearchSource, peopleSearch: PeopleSuggestionSource, locationSearch: LocationSearchSource, typeSearch: AssetTypeSearchSource, timeSearch: TimeRangeSearchSource, mimeSearch: MimeTypeSuggestionSource, momentSearch: MomentSuggestionSource, searchIndexRepository: SearchIndex, getAssetEntriesByQuery: AssetQueryUseCase, tokenizer: Tokenizer) {
    @JvmField val assetSearch: SearchDocBuilder
    private val categorySearch: TagIdSearchSource
    private val colorSearch: TagNameSearchSource
    private val peopleSearch: PeopleSuggestionSource
    private val locationSearch: LocationSearchSource
    private val typeSearch: AssetTypeSearchSource
    private val timeSearch: TimeRangeSearchSource
    private val mimeSearch: MimeTypeSuggestionSource
    private val albumSearch: AlbumSearcher
    private val momentSearch: MomentSuggestionSource
    @JvmField val searchEngine: SearchEngine
    private val tokenizer: Tokenizer
    @JvmField val searchIndex: SearchIndex
    /**
     * Order comes from init: runSearch takes the first source of a type via find, while
     * buildResult applies a hit through every source of its type.
     */
    @JvmField val searchStrategies: List<SearchSource>

    fun buildResult(search: SearchTransaction): SearchResult {
        val result = SearchResult()
        val assets: MutableList<AssetEntry> = ArrayList()
        // only assets hit by every word of the request count as results
        if (search.maxHitCount >= search.wordCount) {
            for ((key, value) in search.assetHits.entries) {
                if (value >= search.maxHitCount) {
                    assets.add(key)
                }
            }
        }
        // Sorts by AssetEntry's natural ordering.
        assets.sort()
        result.assetEntries = assets
        Logger2.debug("SearchMgr", "hitMaxCount" + search.maxHitCount)
        // Suggestions are built from hits even when no asset passed the filter above.
        for (hit in search.hits) {
            val searchers: List<SearchSource> = searchStrategies.filter{
                it.getType() == hit.searchSubject.type
            }
            for (searcher in searchers) {
                searcher.applySuggestion(hit, result)
            }
        }
        val resultAssets = result.assetEntries
        Logger2.debug("SearchMgr", "getResultAssets:" + resultAssets?.size)
        return result
    }

    fun newTransaction(searchReq: SearchRequest): SearchTransaction {
        return SearchTransaction(searchReq)
    }

    fun tokenize(search: SearchTransaction) {
        // wordCount set here is what buildResult compares maxHitCount against, so this must
        // precede runSearch and buildResult.
        search.words = tokenizer.tokenize(search.searchReq.text)
        search.wordCount = search.words.size
        Logger2.debug("SearchMgr", "tokenize.words:" + search.words)
    }

    fun indexDocs(searchDocs: List<SearchDocument>) {
        // The engine receives whole documents, while the persistent index receives only primeText
        // ids, which isNotIndexed checks later.
        searchEngine.indexDocs(searchDocs)
        val docs: MutableList<IndexDoc> = ArrayList()
        for (doc in searchDocs) {
            val indexDoc = IndexDoc()
            indexDoc.id = doc.primeText
            docs.add(indexDoc)
        }
        searchIndex.insertAll(docs)
    }

    fun isNotIndexed(doc: SearchDocument): Boolean {
        return !searchIndex.isIndexed(doc.primeText)
    }

    fun hasPrimeText(doc: SearchDocument): Boolean {
        // Accepts documents with at least one secondary text; a null or empty list is logged and
        // rejected.
        if (!doc.secondaryTexts.isNullOrEmpty()) {
            return true
        }
        Logger2.debug("SearchMgr", "primeText empty, ignore:" + doc.docId)
        return false
    }

    companion object {
        @JvmStatic
        fun onNext(s: List<*>) {
            Logger2.debug("SearchMgr", "onNext:" + s.size)
        }

        @JvmStatic
        fun runSearch(search: SearchTransaction, manager: SearchManager) {
            for (word in search.words) {
                Logger2.debug("SearchEngine", "search input:$word")
                val docList: MutableList<SearchDocument> = ArrayList()
                val primeResult = manager.searchEngine.store.searchPrimeText(word)
                Logger2.debug("SearchEngine", "primeResult.size:" + primeResult.size)
                if (primeResult.size > 0) {
                    Logger2.verbose("SearchEngine", "primeResult:$primeResult")
                }
                docList.addAll(primeResult)
                Logger2.debug("SearchMgr", "hits docs:" + docList.size)
                val assets: MutableSet<AssetEntry> = HashSet()
                // Grouping by docId.type hands each source all of its documents for this word in
                // one call.
                val resultsByType: Map<Int, List<SearchDocument>> = docList.groupBy( {it.docId.type})
                for ((hitTypeKey: Int, hitsOfType: List<SearchDocument>) in resultsByType) {
                    val searcher: SearchSource? = manager.searchStrategies.find {
                        it.getType() == hitTypeKey
                    }
                    // Types with no registered source are resolved as asset documents: idStr is
                    // taken as an asset id and no suggestion hit is added.
                    if (searcher == null) {
                        val assetQuery: AssetQuery = AssetQuery.create(manager.assetSearch.spaceContext)
                        assetQuery.assetIds(hitsOfType.map { it.docId.idStr })
                        assets.addAll(manager.assetSearch.getAssetEntriesByQuery.queryAssets(assetQuery))
                    } else {
                        val queriedAssets = searcher.searchAssets(hitsOfType, search)
                        // Documents become suggestions only if they led to assets, except album
                        // documents (type 5), which stay as hits even when the album yields no
                        // assets.
                        if (!queriedAssets.isEmpty()) {
                            assets.addAll(queriedAssets)
                            for (doc in hitsOfType) {
                                val hit = SearchHit()
                                hit.title = doc.title
                                hit.searchSubject = doc.docId
                                search.hits.add(hit)
                            }
                        } else if(hitTypeKey == 5) {
                            for (doc in hitsOfType) {
                                val hit = SearchHit()
                                hit.title = doc.title
                                hit.searchSubject = doc.docId
                                search.hits.add(hit)
                            }
                        }
                    }
                }
                // assets is a set, so each asset gains at most one count per word, and maxHitCount
                // tracks the highest count so far.
                for (asset in assets) {
                    var hitCount = search.assetHits[asset]
                    hitCount = hitCount?.plus(1) ?: 1
                    search.assetHits[asset] = hitCount
                    if (hitCount > search.maxHitCount) {
                        search.maxHitCount = hitCount
                    }
                }
                Logger2.debug("SearchMgr", "word:" + word + ", hits assets:" + assets.size)
                // a word without any hit ends the search
                if (assets.size <= 0) {
                    break
                }
            }
        }

        @JvmStatic
        fun setDocId(doc: SearchDocument) {
            // Includes the hash of secondaryTexts, so a document whose texts change gets a new
            // primeText and isNotIndexed reports it as new; e.g. type 5, id 42 gives
            // "5_42_<idStr>_<hash>".
            doc.primeText = doc.docId.type.toString() + "_" + doc.docId.idLong + "_" + doc.docId.idStr + "_" + doc.secondaryTexts.hashCode()
        }

        @JvmStatic
        fun hasDocs(searchDocs: List<*>): Boolean {
            return searchDocs.isNotEmpty()
        }

        @JvmStatic
        fun onError(e: Throwable) {
            Logger2.error("SearchMgr", "onError:$e")
            e.printStackTrace()
            ErrorReporter.report("startAutoIndex: ", "search", "SearchMgr", e)
        }
    }

    init {
        // Created here rather than injected, so its contents belong to this instance alone.
        searchEngine = SearchEngine()
        this.assetSearch = assetSearch
        this.categorySearch = categorySearch
        this.albumSearch = albumSearch
        this.colorSearch = colorSearch
        this.peopleSearch = peopleSearch
        this.locationSearch = locationSearch
        this.typeSearch = typeSearch
        this.timeSearch = timeSearch
        this.mimeSearch = mimeSearch
        this.momentSearch = momentSearch
        searchIndex = searchIndexRepository
        this.tokenizer = tokenizer
        // assetSearch is not in this list; documents whose type has no source here fall to the
        // asset-id query in runSearch.
        searchStrategies = listOf(peopleSearch, timeSearch, albumSearch, locationSearch, momentSearch, categorySearch, typeSearch, mimeSearch, colorSearch)
    }
}
