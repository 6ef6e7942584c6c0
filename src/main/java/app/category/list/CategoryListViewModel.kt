/*
 * Builds the category list for one space from the tags of type 4 and publishes it through
 * categoriesLiveData. On creation it subscribes to tags.getTagsByType(4). Each tag list that
 * arrives goes through buildCategories, which drops tags 33 and 99, queries the assets of each
 * remaining tag and keeps only the tags that have assets. Each kept tag becomes a MediaItem with
 * the tag's id and name, a 360 by 360 thumbnail of its first asset, and its asset count in index.
 * Errors are only logged, and the subscription stays in disposables until onCleared.
 */
package app.category.list

import app.album.edit.AssetQueryUseCase
import app.album.edit.TagListUseCase
import app.di.SpaceComponents
import app.gallery.ui.media.MediaItem
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.util.Logger2 as AppLogger
import androidx.lifecycle.MutableLiveData
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag

class CategoryListViewModel constructor(spaceContext: SpaceContext) :
    SpaceViewModel(spaceContext) {
    private val TAG = "CategoryListViewModel"
    private val tags: TagListUseCase =
        SpaceComponents.getSpaceComponent(spaceContext).getTags()
    private val tagStore =
        SpaceComponents.getSpaceComponent(spaceContext).syncManager
    private val assetEntryMgr =
        SpaceComponents.getSpaceComponent(spaceContext).spaceTaskManager
    private val assetQuery: AssetQueryUseCase =
        SpaceComponents.getSpaceComponent(spaceContext).cameraComponent

    /**
     * Holds the latest built list. The fragment observes it and receives each rebuild as a whole
     * new list.
     */
    val categoriesLiveData: MutableLiveData<MutableList<MediaItem>> = MutableLiveData()

    init {
        this.disposables.add(
            this.tags.getTagsByType(4)
                .map { t -> this.buildCategories(spaceContext, t) }
                .subscribe(
                    {
                        this.publishCategories(it)
                    },
                    { this.logError(it) }
                )
        )
    }

    private fun buildCategories(
        spaceContext: SpaceContext,
        tags: MutableList<Tag>
    ): MutableList<MediaItem> {
        val categoryEntries = mutableListOf<MediaItem>()
        val tagsWithNoTrash = mutableListOf<Tag>()
        for (tag in tags) {
            // Tags with id 33 or 99 are left out, whatever their asset count.
            if (tag.id != 33L && tag.id != 99L) {
                tagsWithNoTrash.add(tag)
            }
        }

        // Runs one asset query for each remaining tag every time the tag stream emits.
        tagsWithNoTrash.forEach { sortedTag ->
            val assetEntries: MutableList<AssetEntry> = this.assetQuery.queryAssets(
                AssetQuery.create(spaceContext)
                    .tagId(sortedTag.id)
            )
            if (assetEntries.isNotEmpty()) {
                // The first returned asset supplies the cover, so the cover follows the order in
                // which queryAssets returns assets.
                val uri = AssetEntryPresenter.getAssetThumbUri(assetEntries[0], 360, 360)
                val item = MediaItem(sortedTag.id, sortedTag.name, uri, 1)
                // index holds the asset count, which the sort below reads.
                item.index = assetEntries.size
                categoryEntries.add(item)
            }
        }

        // Largest categories first
        if (categoryEntries.size > 1) {
            // The arguments are swapped to sort in descending order: counts 3, 10, 7 end up as 10,
            // 7, 3. sortWith is stable, so tags with equal counts keep their tag order.
            categoryEntries.sortWith(object : Comparator<Any> {
                override fun compare(a: Any, b: Any): Int {
                    return kotlin.comparisons.compareValues(
                        (b as MediaItem).index,
                        (a as MediaItem).index
                    )
                }
            })
        }

        return categoryEntries
    }

    override fun onCleared() {
        // Disposing stops the tag subscription, so no rebuild posts a new list after the ViewModel
        // is cleared.
        this.disposables.dispose()
        this.disposables.clear()
    }


    private fun publishCategories(list: MutableList<MediaItem>) {
        // The list is built on the tag stream's io thread, so it is posted to the main thread.
        this.categoriesLiveData.postValue(list)
    }

    private fun logError(t: Throwable) {
        AppLogger.error(TAG, t)
    }

}
