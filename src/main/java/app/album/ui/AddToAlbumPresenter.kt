/*
 * Shows a bottom sheet for putting media into an album and turns the user's pick into an album
 * passed to a continuation. showDialog chooses the sheet's mode from albumId: with no albumId it
 * adds, with one it moves. The pick comes back through AlbumDialogClickListener, which calls
 * handleItemSelected. handleItemSelected either hands over an existing album at once or first
 * shows a name-input dialog and hands over the album that CreateAlbumAction produces.
 */
package app.album.ui

import androidx.fragment.app.FragmentActivity
import app.album.action.AlbumActions
import app.album.action.CancelNewAlbumListener
import app.album.action.ConfirmNewAlbumListener
import app.album.action.CreateAlbumAction
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.space.tracking.SpaceStatTracker
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import io.reactivex.functions.Action

class AddToAlbumPresenter(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Shared with the album actions for this space, and refreshed on every showDialog call.
     */
    val albumActions = AlbumActions(spaceContext)

    /**
     * albumId is the album the medias currently sit in; completeAction goes to the sheet
     * unchanged.
     */
    fun showDialog(activity: FragmentActivity, albumId: Long? = null, medias: List<AssetEntry>, completeAction: Action, launcher: ActivityResultLauncher<IntentSenderRequest>) {
        // A missing source album is stored as 0L here, while the listener below still gets the
        // nullable value.
        albumActions.albumId = albumId ?: 0L
        // A null albumId selects Type.Add and any non-null one selects Type.Move, which the click
        // listener depends on.
        AddMediasToAlbumBottomSheetDialog(
                spaceContext,
                if (albumId == null) AddMediasToAlbumBottomSheetDialog.Type.Add else AddMediasToAlbumBottomSheetDialog.Type.Move,
                AlbumDialogClickListener(this, activity, medias, launcher, albumId),
                completeAction
        ).show(activity.supportFragmentManager, "addMediasToAlbumBottomSheet")
    }


    /**
     * next is the shared continuation, so a picked album and a newly created one end in the same
     * code path.
     */
    fun handleItemSelected(activity: FragmentActivity, item: AddMediasToAlbumBottomSheetDialog.Item?, next: (Album) -> Unit) {
        // type 1: an existing album was picked, type 0: create a new album first
        when (item?.type) {
            // A type 1 item is expected to carry its album; item is non-null here because its type
            // matched.
            1 -> next(item!!.album!!)
            0 -> {
                // The click is reported before the dialog is built.
                SpaceStatTracker(spaceContext).report("clickNewAlbum", "show")
                app.util.CommonHelpers.showDialogUnlessFinishing(activity, StandardDialog.Builder(activity).run {
                    setTitle("新建相册")
                    // CreateAlbumAction calls next with the created album, so next runs only after
                    // creation and not when the dialog opens.
                    setInput(null, "请输入相册名称", 1, null, CreateAlbumAction(spaceContext) { album -> next(album) })
                    setPositiveButton("确定", ConfirmNewAlbumListener(spaceContext))
                    setNegativeButton("取消", CancelNewAlbumListener(spaceContext))
                    create()
                })
            }
        }

    }


}
