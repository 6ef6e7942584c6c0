package app.search.suggest

import app.domain.repository.AlbumStore
import app.asset.entry.TagStore
import app.album.edit.AssetQueryUseCase
import app.space.SpaceContext
import app.search.SearchDocument
import n.b.z.u.EpSchedulers as AppSchedulers
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class AlbumSearcher : SearchSource {
    private val tagStore: TagStore
    private val albumRepository: AlbumStore
    private val spaceContext: SpaceContext
    private val getAssetEntriesByQuery: AssetQueryUseCase

    constructor(tagStore: TagStore, albumRepository: AlbumStore, spaceContext: SpaceContext, dictionary: KeywordDictionary, getAssetEntriesByQuery: AssetQueryUseCase) {
        this.tagStore = tagStore
        this.albumRepository = albumRepository
        this.spaceContext = spaceContext
        this.getAssetEntriesByQuery = getAssetEntriesByQuery
    }

    /**
     * Tags stream in until 60 seconds pass without a change (io scheduler), then this source ends
     * without an error, so the index build's other sources go on; only type-100 tags become album
     * documents.
     */
    override fun loadDocs(): Observable<SearchDocument> {
        // Each emitted tag collection is flattened into single tags, so a tag present in several
        // emissions yields a document each time.
        return tagStore.tagsSubject
                .timeout(60, TimeUnit.SECONDS, AppSchedulers.io(), Observable.empty())
                .flatMapIterable { asIterable(it) }
                .filter{isAlbumTag(it)  }
                .map{ toAlbum(this, it)}
                .map{ toDoc(this, it)}
    }

    override fun getType(): Int {
        return 5
    }

    override fun applySuggestion(suggestion: SearchHit, result: SearchResult) {
        val docId = suggestion.searchSubject
        val album = albumRepository.get(docId.idLong)
        if (album != null) {
            result.albums.add(album)
        }
    }

    override fun searchAssets(doc: List<SearchDocument>, search: SearchTransaction): Collection<AssetEntry> {
        // A set, so equal entries reached through several matched albums are returned once.
        val queriedList = HashSet<AssetEntry>()
        for (d in doc) {
            val query: AssetQuery = AssetQuery.create(spaceContext)
            // The album id is used as a tag id, which holds because toAlbum found the album by tag
            // id.
            query.tagId(d.docId.idLong)
            queriedList.addAll(getAssetEntriesByQuery.queryAssets(query))
        }
        return queriedList
    }

    companion object {
        /**
         * One instance serves every unmatched tag, so their documents all carry this album's
         * default id and name.
         */
        private val EMPTY_ALBUM: Album = Album()
        @JvmStatic
        fun asIterable(collection: Collection<Tag>): Iterable<Tag> {
            return collection
        }

        private fun toDoc(albumSearcher: AlbumSearcher, album: Album): SearchDocument {
            val doc = SearchDocument()
            doc.docId.type = 5
            doc.docId.idLong = album.id
            // The album name is the only secondary text and also the title; this non-empty list
            // lets SearchManager.hasPrimeText accept the document.
            doc.secondaryTexts = ArrayList()
            doc.secondaryTexts.add(album.name)
            if (doc.secondaryTexts.isNotEmpty()) {
                doc.title = doc.secondaryTexts[0]
            }
            return doc
        }

        // tags without a stored album map to the shared empty album
        private fun toAlbum(albumSearcher: AlbumSearcher, tag: Tag): Album {
            val album = albumSearcher.albumRepository.get(tag.id)
            return album ?: EMPTY_ALBUM
        }

        private fun isAlbumTag(tag: Tag): Boolean {
            return tag.type == Tag.TYPE_ALBUM
        }
    }
}
