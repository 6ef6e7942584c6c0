/*
 * Shows the assets of a single tag, person or album, chosen by which id field is non-zero. A title
 * is resolved alongside. setTagId and setPeopleId store their id and call loadTitle, which looks
 * the name up on a background scheduler and posts it to albumTitle. Title subscriptions are kept
 * in titleDisposables. The companion helpers post to the instance's LiveData fields, so they can
 * be called from any thread.
 */
package app.asset.viewmodel

import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag

import app.album.edit.AlbumEditor
import app.asset.entry.AssetQueryMgr
import app.di.SpaceComponents
import app.space.SpaceContext
import app.util.Logger2
import n.b.z.u.EpSchedulers as AppSchedulers

import androidx.lifecycle.MutableLiveData as o_2

import java.util.concurrent.Callable

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable as b

class TagPhotosViewModel(spaceContext: SpaceContext) :
    PhotosViewModel(spaceContext) {

    @JvmField
    var tagId = 0L
    @JvmField
    var peopleId = 0L
    @JvmField
    var albumId = 0L
    var albumEditManager: AlbumEditor = SpaceComponents.getSpaceComponent(spaceContext).albumEditor
    val renameResult = o_2<Boolean>()
    val tags = SpaceComponents.getSpaceComponent(spaceContext).getTags()
    val albums = SpaceComponents.getSpaceComponent(spaceContext).albumListUseCase

    val albumTitle = o_2<String>()
    val titleDisposables = b()

    fun setTagId(id: Long) {
        this.tagId = id
        loadTitle(id, false)
    }

    /**
     * Zero means unset. The first non-zero id wins in the order tag, people, album. If all three
     * are zero, the query has no id filter.
     */
    override fun createQuery(): AssetQuery {
        val q = AssetQuery.create(spaceContext)
        when {
            tagId != 0L -> q.tagId(tagId)
            peopleId != 0L -> q.peopleId(peopleId)
            albumId != 0L -> q.albumId(albumId)
        }
        return q
    }


    /**
     * Lookup errors go to LogErrorConsumer.instance instead of reaching albumTitle, so the title
     * simply stays unchanged.
     */
    fun loadTitle(id: Long, fromAlbum: Boolean) {
        titleDisposables.add(Observable.fromCallable(Callable {
            resolveTitle(
                fromAlbum,
                id,
                this
            )
        })
            .subscribeOn(AppSchedulers.background())
            .subscribe({ s -> postTitle(this, s) }, LogErrorConsumer.instance)
        )
    }

    override fun createAssetQueryManager(): AssetQueryMgr {
        return SpaceComponents.getSpaceComponent(spaceContext).assetQueryMgr
    }


    companion object {

        /**
         * For albums, the favorite id returns a fixed label without a lookup. Any other album id
         * returns that album's name, or "" if getAlbum finds none. Otherwise the id is looked up
         * in the tag repository, and "" is returned when no tag is found.
         */
        private fun resolveTitle(
            fromAlbum: Boolean,
            id: Long,
            self: TagPhotosViewModel
        ): String {
            if (fromAlbum) {
                return when (id) {
                    Tag.TAG_ID_FAVORITE.toLong() -> {
                        "收藏"
                    }
                    else -> self.albums.getAlbum(id)?.name ?: return ""
                }
            } else {
                return self.tags.tagRepository.getTag(id)?.name ?: ""
            }
        }

        private fun postTitle(self: TagPhotosViewModel, it: String) {
            self.albumTitle.postValue(it)
        }

        fun postAlbumTitle(
            self: TagPhotosViewModel,
            it: String,
            isSystem: Boolean
        ) {
            self.albumTitle.postValue(it)
        }

        fun postRenameResult(self: TagPhotosViewModel, it: Boolean) {
            self.renameResult.postValue(it)
        }

        private fun logCoverError(it: Throwable) {
            Logger2.error("TagPhotosViewModel", "modify cover album err:")
        }

        fun logRenameError(it: Throwable) {
            Logger2.error("TagPhotosViewModel", "rename album err:")
        }
    }

    // ids of the built-in albums
    val isSystemAlbum
        get() =
            albumId == Tag.TAG_ID_FAVORITE.toLong()
                    || albumId == Tag.TAG_ID_DUOSHAN.toLong()
                    || albumId == Tag.TAG_ID_DUOSHAN_SAVE.toLong()
                    || albumId == Tag.TAG_ID_TUCHONG.toLong()

    /**
     * fromAlbum is false here, so the title for a person comes from the tag repository using the
     * people id.
     */
    fun setPeopleId(peopleId: Long) {
        this.peopleId = peopleId
        loadTitle(peopleId, false)
    }


}
