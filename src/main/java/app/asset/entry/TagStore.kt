/*
 * Keeps an in-memory cache of tags keyed by id in front of a tag repository. Which assets carry
 * which tag is stored on the assets in AssetStore and found by scanning them. Construction queues
 * two io-scheduler jobs: writing the predefined categories and reloading every stored tag, each
 * ending in publishTags. Tag changes update the repository and the cache, then emit on
 * tagsSubject. Membership changes go through editAssets and then a signal on updateSubject, seen
 * through observeTagAssetMap.
 */
package app.asset.entry

import app.domain.repository.TagRepository
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.AssetTagsRelation
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TagAssetRelation
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class TagStore(assetStore: AssetStore, tagRepository: app.domain.repository.TagStore) : TagRepository {
    private val tagMap: MutableMap<Long, Tag> = ConcurrentHashMap()
    private val tagRepository: app.domain.repository.TagStore = tagRepository
    val assetStore: AssetStore = assetStore
    /**
     * Emits the cache's live values view, not a snapshot list.
     */
    val tagsSubject: Subject<Collection<Tag>> = BehaviorSubject.create<Collection<Tag>>()
    /**
     * A BehaviorSubject seeded from init, so each new observer of observeTagAssetMap gets one
     * signal at once.
     */
    private val updateSubject: Subject<Long> = BehaviorSubject.create<Long>()
    @JvmField val disposables = CompositeDisposable()

    init {
        Observable.just(0).doOnNext { insertCategories(this) }
                .subscribeOn(Schedulers.io())
                .subscribe(CountObserver())
        notifyUpdate()
        Observable.just(0).doOnNext {
                refreshFromRepository(this) }.subscribeOn(Schedulers.io()).subscribe(CacheTagsObserver())
    }

    private fun publishTags() {
        tagsSubject.onNext(tagMap.values)
    }

    override fun deleteTag(tagId: Long) {
        // An id not in the cache returns early without touching the repository or any asset.
        val tag = tagMap[tagId] ?: return
        tagRepository.deleteTag(tagId)
        val assets = assetStore.getAssets(true)
        val relationAssetIdSet: MutableList<String> = ArrayList()
        for (asset in assets) {
            if (asset.hasTag(tagId)) {
                relationAssetIdSet.add(asset.localId)
            }
        }
        if (relationAssetIdSet.isNotEmpty()) {
            // tag.type decides whether a plain or a category removal is sent. removeTags already
            // signals updateSubject, so a tag carried by assets produces two signals.
            removeTags(TagAssetRelation(tagId, relationAssetIdSet), tag.type)
        }
        tagMap.remove(tagId)
        publishTags()
        updateSubject.onNext(0L)
    }

    override fun getAllTags(): List<Tag> {
        // Returns a copy, so later cache changes do not show up in the caller's list.
        return ArrayList(tagMap.values)
    }

    override fun insertTag(tag: Tag) {
        tagRepository.insertTag(tag)
        tagMap[tag.id] = tag
        publishTags()
    }

    override fun insertTags(tags: List<Tag>) {
        tagRepository.insertTags(tags)
        updateCache(tags)
    }

    private fun updateCache(tags: List<Tag>) {
        // Entries are replaced by id, with one publish per call whatever the list length.
        Logger2.verbose("TagStore", "updateCacheTags:" + tags.size + toString())
        for (tag in tags) {
            tagMap[tag.id] = tag
        }
        publishTags()
    }

    override fun getTag(tagId: Long): Tag? {
        return tagMap[tagId]
    }

    fun notifyUpdate() {
        updateSubject.onNext(0L)
    }

    override fun addCategoryTags(assetTagsRelation: AssetTagsRelation) {
        // One asset receives several category tag ids in a single edit request.
        assetStore.editAssets(listOf(AssetsEditReq.AddCategoryTags(Collections.singletonList(assetTagsRelation.assetId), assetTagsRelation.tagIds)))
        notifyUpdate()
    }

    fun addTags(tagAssetRelation: TagAssetRelation) {
        // the tag goes where hasTag, getAssetLocalIds and the people counts read it (category tags
        // go through addCategoryTags)
        assetStore.editAssets(listOf(AssetsEditReq.AddToAlbum(tagAssetRelation.assetIds, tagAssetRelation.tagId)))
        notifyUpdate()
    }

    override fun observeTagAssetMap(): Observable<Int> {
        // Only the arrival of a change matters; every value is mapped to 0.
        return updateSubject.map { 0 }
    }

    override fun getAssetLocalIds(tagId: Long): Set<String> {
        val result: MutableSet<String> = HashSet()
        // A full scan of the assets; ids collect into a set, so duplicates collapse.
        val assets = assetStore.getAssets(false)
        for (asset in assets) {
            if (asset.hasTag(tagId)) {
                result.add(asset.localId)
            }
        }
        return result
    }

    override fun getTagIds(assetId: String): Set<Long> {
        val asset = assetStore.getAsset(assetId)
        val tagsArray = asset?.tagsArray
        // An unknown asset, or one with no tag array, yields an empty set.
        return if (tagsArray != null) {
            val result: MutableSet<Long> = HashSet()
            for (tag in tagsArray) {
                result.add(tag)
            }
            result
        } else {
            HashSet()
        }
    }

    fun removeTags(tagAssetRelation: TagAssetRelation, type: Int) {
        // These six tag types are removed with RemoveTag; every other type uses RemoveCategoryTag.
        val req: AssetsEditReq = if (type == Tag.TYPE_APP || type == Tag.TYPE_PREDEFINE || type == Tag.TYPE_ALBUM || type == Tag.TYPE_ALBUM_SECRET || type == Tag.TYPE_FAVORITE || type == Tag.TYPE_SHARE_ALBUM) {
            AssetsEditReq.RemoveTag(tagAssetRelation.assetIds, tagAssetRelation.tagId)
        } else {
            AssetsEditReq.RemoveCategoryTag(tagAssetRelation.assetIds, tagAssetRelation.tagId)
        }
        assetStore.editAssets(listOf(req))
        notifyUpdate()
    }

    override fun getTagsByType(type: Int): List<Tag> {
        val listTags: MutableList<Tag> = ArrayList()
        for (tag in tagMap.values) {
            if (tag.type == type) {
                listTags.add(tag)
            }
        }
        return listTags
    }

    companion object {
        private fun refreshFromRepository(tagStore: TagStore) {
            // Entries are added or replaced by id; cached tags missing from the repository stay in
            // the cache.
            val tags = tagStore.tagRepository.getAllTags()
            tagStore.updateCache(tags)
        }

        private fun insertCategories(tagStore: TagStore) {
            val categoriesTags: MutableList<Tag> = ArrayList()
            val category = Tag.categories
            categoriesTags.addAll(category)
            // Runs on every construction, so the predefined categories are written to the
            // repository each time a TagStore is built.
            tagStore.insertTags(categoriesTags)
        }
    }
}
