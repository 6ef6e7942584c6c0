package album.dialog

import android.content.DialogInterface
import app.asset.viewmodel.TagPhotosViewModel
import cn.lorriren.domain.core.entity.AlbumEditReq
import com.google.android.material.textfield.TextInputLayout
import r.a.t.a.a

internal class AlbumRenameHandler(val textInputLayout: TextInputLayout, val provider: BubbleProvider) : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
        val trim = textInputLayout.editText!!.text.trim().toString()
        val viewModel = provider.viewModel
        val renameRequest = AlbumEditReq.AlbumUpdateName(provider.albumId, trim)
        viewModel.albumEditManager.a(renameRequest)
            .a(a.a())
            .a({ TagPhotosViewModel.postAlbumTitle(viewModel, trim, it) }) { TagPhotosViewModel.logRenameError(it) }
    }
}
