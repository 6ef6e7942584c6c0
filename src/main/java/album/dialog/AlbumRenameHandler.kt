/*
 * When the rename dialog is confirmed, sends the trimmed name as an album update request, then
 * posts the new title on success or logs the error.
 */
package album.dialog

import android.content.DialogInterface
import app.asset.viewmodel.TagPhotosViewModel
import cn.lorriren.domain.core.entity.AlbumEditReq
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers

internal class AlbumRenameHandler(val textInputLayout: TextInputLayout, val provider: TagPhotosFragment) : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // Throws if the layout holds no EditText, and leading or trailing spaces never reach the
        // request.
        val trim = textInputLayout.editText!!.text.trim().toString()
        val viewModel = provider.vm
        val renameRequest = AlbumEditReq.AlbumUpdateName(provider.albumId, trim)
        // The subscription goes into the fragment's disposables, and its results arrive on the
        // main thread.
        provider.disposables.add(viewModel.albumEditManager.editAlbum(renameRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ TagPhotosViewModel.postAlbumTitle(viewModel, trim, it) }) { TagPhotosViewModel.logRenameError(it) })
    }
}
