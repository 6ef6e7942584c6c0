/*
 * Runs a text search within one space and publishes the outcome as a Result in resultData. search
 * subscribes to the searcher on background schedulers. mapSearchResult turns each SearchResult
 * into a SearchCondition by querying assets synchronously for counts and covers. Either postData
 * or handleError then posts the value, and subscriptions go into the inherited disposables.
 */
package app.search.result

import app.asset.glide.GlideAssetEntry
import app.common.result.Result
import app.moment.MomentEntry
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.search.suggest.SearchResult
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import androidx.lifecycle.MutableLiveData
import app.di.SpaceComponents

class SearchViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val resultData = MutableLiveData<Result<SearchCondition>>()
    private val spaceComponent = SpaceComponents.getSpaceComponent(spaceContext)

    /**
     * Each call adds a new subscription; this method disposes none of the earlier ones.
     */
    fun search(text: String) {
        val d = spaceComponent.searcher.search(text)
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.background())
                .map { mapSearchResult(text, it) }
                .subscribe({ d-> postData(d) }, { e -> handleError(e) })
        disposables.add(d)
    }

    /**
     * Runs off the main thread, hence postValue; observers receive a Result wrapping the
     * throwable.
     */
    private fun handleError(e: Throwable) {
        resultData.postValue(Result(e))
        e.printStackTrace()
    }

    private fun mapSearchResult(text: String, searchResult: SearchResult): SearchCondition {
        Logger2.debug("SearchViewModel", "mapStart")

        // A null asset list becomes empty, so SearchCondition always gets a list.
        val assetEntries = searchResult.assetEntries ?: emptyList()
        // Deleted albums are dropped. Each kept album queries its tagged assets, counts them and
        // uses the first as its cover, which is null when there are none.
        val albums = searchResult.albums.filter { !it.isDeleted }.map { album ->
            val all = spaceComponent.assetQueryMgr.queryAll(
                    AssetQuery.create(spaceContext).tagId(album.id)
            )
            val count = all.count()
            val cover = all.firstOrNull()?.toCover()

            AlbumItem(album, cover, count)
        }
        val entities = searchResult.entities
        val tags = searchResult.tags.map { tag -> toTagItem(tag) }
        // Group the matching assets by location title, biggest group first
        val places = searchResult.texts.takeIf { it.isNotEmpty() }?.run {
            val locationQuery = AssetQuery.create(spaceContext)
            forEach { title -> locationQuery.addLocation(title) }
            // Pairs each matching asset with the location found for its locationId.
            spaceComponent.assetQueryMgr.queryAll(locationQuery).map {
                it to spaceComponent.locationUseCase.getLocation(it.asset.locationId)
            }.groupBy {
                // Null titles group under the empty string, so all untitled places merge into one
                // item.
                it.second.title ?: ""
            }.values.sortedWith(ListSizeComparator()).map { pairs ->
                val count = pairs.count()
                val cover = pairs.firstOrNull()?.first?.toCover()
                val title = pairs.firstOrNull()?.second?.title ?: ""
                // Invalid locations still add to count but give no id; for example, 3 assets where
                // one location is invalid yield count 3 and 2 ids.
                val locationIds = pairs.filter { it.second.isValid }.map { it.second.id }
                LocationItem(title, locationIds, cover, count)
            }
        } ?: emptyList()
        val tagHits = searchResult.tagHits.map { toTagItem(it) }
        val types = searchResult.types
        val time = searchResult.timeRanges
        val keywords = searchResult.keywords
        // Each facet is wrapped as a MomentEntry, and momentManager may return no cover for it.
        val people = searchResult.facets.map {
            val person = MomentEntry(it)
            MomentItem(person, spaceComponent.momentManager.getCoverAsset(person)?.toCover())
        }

        return SearchCondition(text, assetEntries, albums, entities, tags, places, tagHits, types, time, keywords, people)
    }

    fun AssetEntry.toCover(): GlideAssetEntry {
        return GlideAssetEntry(this, 360, 360)
    }

    fun toTagItem(tag: Tag): WrappedTag {
        // Counts the tag's assets and uses the first as cover, the same way albums are handled; it
        // serves both tags and tagHits.
        val all = spaceComponent.assetQueryMgr.queryAll(
                AssetQuery.create(spaceContext).tagId(tag.id)
        )
        val count = all.count()
        val cover = all.firstOrNull()?.toCover()

        return WrappedTag(tag, cover, count)
    }

    private fun postData(searchCondition: SearchCondition) {
        Logger2.debug("SearchViewModel", "postData")
        resultData.postValue(Result(searchCondition))
    }
}
