/*
 * Applies an album edit request and reports the outcome as one Boolean emission. editAlbum wraps
 * executeEdit in a one-item Observable subscribed on Schedulers.io(). Any exception from
 * recording, tag deletion or the album store is therefore emitted as false rather than as an
 * error.
 */
package app.album.edit

import android.util.Log
import app.asset.entry.ChangeRecorder
import app.asset.entry.TagStore
import app.domain.repository.AlbumStore
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.domain.core.entity.AlbumEditReq
import io.reactivex.Observable

class AlbumEditor(
    val tagStore: TagStore,
    val albumRepository: AlbumStore,
    val changeMgr: ChangeRecorder
) {

    fun editAlbum(editReq: AlbumEditReq): Observable<Boolean> {
        return Observable.just(0)
            .map {
                executeEdit(editReq, it)
            }
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())
    }

    private fun executeEdit(editReq: AlbumEditReq, it: Int): Boolean {
        // The change is recorded before any store is touched, so it stays recorded even when a
        // later step throws and editAlbum emits false.
        changeMgr.record(editReq.describe())
        if (editReq is AlbumEditReq.AlbumDelete) {
            Log.d(TAG, "deleteTag tag: " + editReq.albumId)
            tagStore.deleteTag(editReq.albumId)
        }
        // A missing album is skipped silently and the result is still true; a deleted one is
        // marked deleted, which the album list leaves out.
        val album = albumRepository[editReq.albumId]
        if (album != null) {
            editReq.apply(album)
            albumRepository.update(album)
        }

        return true
    }

    companion object {
        private const val TAG = "AlbumEditMgr"
    }
}
