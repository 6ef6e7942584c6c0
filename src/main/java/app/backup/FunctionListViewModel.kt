package app.backup

import androidx.lifecycle.ViewModel
import app.album.edit.AlbumListUseCase
import app.album.edit.AutoBackupCheckUseCase
import app.album.running.SelectableItem
import app.asset.entry.AssetQueryMgr
import app.asset.entry.TagStore
import app.di.SpaceComponents
import app.people.People
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.domain.core.entity.Tag
import androidx.lifecycle.MutableLiveData as o_2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable as c
import java.util.ArrayList

/**
 * Holds the selectable rows for one list, either tags, folders or people, and publishes them
 * through liveItems for the fragment to render.
 */
class FunctionListViewModel : ViewModel() {


    var items: List<SelectableItem<*>>? = null
    val liveItems = o_2<List<SelectableItem<*>>>()
    val spaceContext: SpaceContext = SpaceContext.mySpace
    val autoBackupCheckUseCase: AutoBackupCheckUseCase = SpaceComponents.getDefaultSpaceComponent().autoBackupCheckUseCase
    val tagRepository: TagStore = SpaceComponents.getDefaultSpaceComponent().syncManager
    val assetRepository: AssetQueryMgr = SpaceComponents.getDefaultSpaceComponent().assetQueryMgr
    val albumRepository: AlbumListUseCase = SpaceComponents.getDefaultSpaceComponent().albumListUseCase
    /**
     * Subscription for the current load; disposed in onCleared so a pending pipeline cannot
     * publish after the view model is gone.
     */
    var disposable: c? = null

    override fun onCleared() {
        disposable?.dispose()
    }

    // Steps of the tag list pipeline, chained by the caller.
    fun loadAllTags(it: Int): List<Tag> {
        // The Int argument is ignored; it lets this function serve as a mapping step whose input
        // is only a trigger.
        return tagRepository.allTags
    }

    fun buildTagItems(tags: List<Tag>): ArrayList<SelectableItem<*>> {
        val tagItems = tags.mapNotNull { tag ->
            when (tag.type) {
                // album tags are listed only while their album still exists
                Tag.TYPE_ALBUM -> {
                    val album = albumRepository.getAlbum(tag.id)
                    if (album != null && !album.isDeleted) tag else null
                }
                // of all other tags only the tag with id 70001 is listed
                else -> if (tag.id == Tag.TAG_ID_FAVORITE.toLong()) tag else null
            }
        }.map { tag ->
            val assets = assetRepository.queryAll(AssetQuery.create(spaceContext).tagId(tag.id))
            // The first asset of the tag is the cover and the list size is the count, so a tag
            // with 3 assets shows assets[0] and 3; an empty tag gets no cover and count 0.
            val cover = if (assets.isEmpty()) null else Pair(assets[0], assets.size)
            val isAutoBackup = autoBackupCheckUseCase.isAutoBackupById(tag.id)
            SelectableItem(
                tag,
                cover?.first,
                null,
                tag.name,
                cover?.second ?: 0,
                isAutoBackup
            )
        }.toCollection(ArrayList<SelectableItem<*>>())
        // Sorting happens after all items are built, since compareTags reads both the selected
        // flag and the count of each item.
        tagItems.sortWith(Comparator { o1, o2 -> compareTags(o1, o2) })
        return tagItems
    }

    fun storeTagItems(items: ArrayList<SelectableItem<*>>) {
        this.items = items
    }

    fun publishTagItems(items: ArrayList<SelectableItem<*>>) {
        liveItems.postValue(items)
    }

    // Steps of the folder list pipeline, chained by the caller.
    fun buildBackupFolderItems(folders: List<Folder>): List<SelectableItem<*>> {
        val items = ArrayList<SelectableItem<*>>()
        folders.forEach { folder ->
            val assetEntry = folder.coverAssetId.takeIf { !it.isNullOrEmpty() }
                ?.let { SpaceComponents.getDefaultSpaceComponent().spaceTaskManager.getFirstEntryByAssetId(folder.coverAssetId) }
            val isAutoBackup = autoBackupCheckUseCase.isAutoBackupByPath(folder.path)
            items += SelectableItem(
                folder,
                assetEntry,
                null,
                folder.title,
                folder.assetCount,
                isAutoBackup
            )
        }
        // Auto-backup folders come first, then folders with more assets; counts 12 and 5 give the
        // 12-asset folder first.
        items.sortWith(Comparator { o1, o2 ->
            when {
                o1.selected && !o2.selected -> -1
                !o1.selected && o2.selected -> 1
                else -> (o2.payload as Folder).assetCount - (o1.payload as Folder).assetCount
            }
        })
        return items
    }

    fun assignItems(items: List<SelectableItem<*>>) {
        this.items = items
    }

    fun publishSortedItems(items: List<SelectableItem<*>>) {
        // Publishes the stored items, not the argument, so assignItems must run first or the
        // previous list (or null) is shown.
        liveItems.postValue(this.items)
    }

    // Steps of the people list pipeline, chained by the caller.
    fun buildSortedItems(people: List<People>) = Observable.fromIterable(people)
        .map { p -> buildPeopleItem(p) }
        .sorted { o1, o2 ->
            val value1 = when {
                // Same order as folders: selected people first, then by count descending.
                o1.selected && !o2.selected -> -1
                !o1.selected && o2.selected -> 1
                else -> o2.position - o1.position
            }
            // Subtraction of counts is fine for non-negative asset counts, which stay far below
            // the Int range.
            value1
        }
        .toList()

    fun publishItems(items: List<SelectableItem<*>>) {
        // Publishes the stored field, not the argument, so storeItems must have run earlier in the
        // chain.
        this.liveItems.postValue(this.items)
    }

    fun storeItems(items: List<SelectableItem<*>>) {
        this.items = items
    }

    fun buildPeopleItem(people: People): SelectableItem<People> {
        // A person's auto-backup state is looked up by local id, the same id check used for tags.
        val isBackingUp = autoBackupCheckUseCase.isAutoBackupById(people.getLocalId())
        return SelectableItem(
            people,
            null,
            people.getCover()?.uri,
            people.getName(),
            people.count,
            isBackingUp
        )
    }


    companion object{

        // Selected items first, then the tag with id 70001, then by count descending.
        fun compareTags(o1: SelectableItem<*>, o2: SelectableItem<*>): Int {
            return when {
                o1.selected && !o2.selected -> -1
                !o1.selected && o2.selected -> 1
                else -> when ((o1.payload as Tag).id) {
                    Tag.TAG_ID_FAVORITE.toLong() -> -1
                    else -> when ((o2.payload as Tag).id) {
                        Tag.TAG_ID_FAVORITE.toLong() -> 1
                        else -> o2.position - o1.position
                    }
                }
            }
        }

    }


}
