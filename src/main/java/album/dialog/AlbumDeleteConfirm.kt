/*
 * Dialog button handler that asks the album edit manager to delete the fragment's album and hands
 * the result to the view model on the main thread.
 */
package album.dialog

import android.content.DialogInterface
import app.asset.viewmodel.TagPhotosViewModel
import cn.lorriren.domain.core.entity.AlbumEditReq
import io.reactivex.android.schedulers.AndroidSchedulers

class AlbumDeleteConfirm(val fragment: TagPhotosFragment) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        fragment.vm.also { vm ->
            fragment.disposables.add(vm.albumEditManager.editAlbum(AlbumEditReq.AlbumDelete(fragment.albumId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The delete result is posted through the same path as a rename result, and
                    // errors are only printed.
                    TagPhotosViewModel.postRenameResult(vm, it)
                }, { it.printStackTrace() }))
        }
    }
}
