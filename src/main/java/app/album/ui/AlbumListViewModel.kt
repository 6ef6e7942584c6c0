package app.album.ui

import androidx.lifecycle.MutableLiveData
import app.album.item.AlbumItem
import app.album.item.SectionHeader
import app.gallery.ui.media.MediaItem
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.util.Logger2
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Data of the album tab: the space's albums (sorted by the chosen SortTypes) followed by the
 * "new album" entry, and for the user's own space the fixed category entries. Results reach the
 * fragment through albumsLiveData / categoriesLiveData as adapter slot items.
 */
class AlbumListViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val albumsLiveData = MutableLiveData<List<AlbumListAdapter.AdapterItem>>()
    val categoriesLiveData = MutableLiveData<List<AlbumListAdapter.AdapterItem>>()
    val albumSource = AlbumSource()

    fun isPrivate() = spaceContext.isMySpace

    fun isShare() = spaceContext.isShareSpace

    fun setSort(sort: SortTypes) {
        albumSource.sort.onNext(sort)
    }

    fun mySpaceSource(): Observable<List<AlbumItem>> = Observable.just(listOf(newAlbumEntry()))

    fun shareSource(): Observable<List<AlbumItem>> = Observable.just(listOf(newAlbumEntry()))

    fun toAdapterData(albums: List<AlbumItem>): List<AlbumListAdapter.AdapterItem> {
        return listOf(
            AlbumListAdapter.HeaderItem.fromHeader(SectionHeader("相册", SectionHeader.HeaderMenu.Sort)),
            AlbumListAdapter.AlbumListItem(albums)
        )
    }

    fun isCategoryEnabled(item: MediaItem) = true

    fun toCategory(items: List<MediaItem>) = AlbumListAdapter.CategoryListItem(items)

    fun toList(category: AlbumListAdapter.CategoryListItem): List<AlbumListAdapter.AdapterItem> {
        return listOf(
            AlbumListAdapter.HeaderItem.fromHeader(SectionHeader("分类", SectionHeader.HeaderMenu.None)),
            category
        )
    }

    /** Posts the slot items to the live data of their kind (categories or albums). */
    fun update(items: List<AlbumListAdapter.AdapterItem>) {
        if (items.any { it is AlbumListAdapter.CategoryListItem }) {
            categoriesLiveData.postValue(items)
        } else {
            albumsLiveData.postValue(items)
        }
    }

    fun onSuccess(items: List<AlbumListAdapter.AdapterItem>) {
        Logger2.info(TAG, "album list updated, $items")
    }

    fun onError(t: Throwable) {
        Logger2.error(TAG, "load albums failed", t)
    }

    fun onCategoryError(t: Throwable) {
        Logger2.error(TAG, "load categories failed", t)
    }

    private fun newAlbumEntry() = AlbumItem().also {
        it.type = 1000
        it.name = "新建相册"
    }

    inner class AlbumSource {
        val sort: BehaviorSubject<SortTypes> = BehaviorSubject.createDefault(SortTypes.DEFAULT)

        /**
         * The space's albums (deleted ones left out) with their photo counts and covers, read off
         * the main thread on each change of the albums or of their photos (the tag store's, at most
         * once a second); re-emitted on each of those or a sort choice.
         */
        fun albums(): Observable<List<AlbumItem>> {
            return Observable.combineLatest(
                Observable.combineLatest(getSpaceComponent().getAlbumListUseCase().getAlbumsWithoutDeleted(),
                    getSpaceComponent().syncManager.observeTagAssetMap().throttleLast(1, TimeUnit.SECONDS),
                    { albums: List<Album>, _: Int -> albums.map { toItem(it) } }),
                sort,
                { items: List<AlbumItem>, sortType: SortTypes -> sorted(items, sortType) })
        }
    }

    private fun toItem(album: Album) = AlbumItem().also {
        it.id = album.id
        it.name = album.name
        it.createTime = album.createdAt
        it.updateTime = album.lastModified
        val entries = getSpaceComponent().cameraComponent.queryAssets(AssetQuery.create(spaceContext).albumId(album.id))
        it.assetCount = entries.size
        it.assetEntry = entries.firstOrNull()
    }

    private fun sorted(items: List<AlbumItem>, sortType: SortTypes): List<AlbumItem> = when (sortType) {
        SortTypes.UPDATE_TIME -> items.sortedByDescending { it.updateTime }
        SortTypes.CREATE_TIME -> items.sortedByDescending { it.createTime }
        SortTypes.NAME -> items.sortedBy { it.name ?: "" }
        SortTypes.DEFAULT -> items.sorted()
    }

    companion object {
        private const val TAG = "AlbumListViewModel"

        /** The fixed category entries; their titles are the keys the fragment's click handler matches. */
        val mediaItems = arrayOf(
            MediaItem(1, "人物", null, 0),
            MediaItem(2, "事物", null, 1),
            MediaItem(3, "地点", null, 2),
            MediaItem(4, "截屏", null, 3),
            MediaItem(5, "GIF", null, 4),
            MediaItem(6, "视频", null, 5),
            MediaItem(7, "文件夹", null, 6)
        )
    }
}
