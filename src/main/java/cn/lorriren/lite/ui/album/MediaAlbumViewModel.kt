/*
 * Lets a user put medias into an album, or move them from one, through a bottom sheet.
 * addMediasToAlbum opens the sheet in Add mode when no source album id is given and in Move mode
 * otherwise. The sheet's click reports the mode and the chosen item. checkItemType turns that item
 * into an album, then realAdd or realMove makes the change. completeAction is passed to the sheet
 * as given.
 */
package cn.lorriren.lite.ui.album

import android.support.v4.app.FragmentActivity
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.secure.SecureAlbumMover
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.presentation.ui.mediaAction.AlbumActionHelper
import cn.lorriren.presentation.ui.mediaAction.AlbumMediaOperations
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog
import io.reactivex.functions.Action

class MediaAlbumViewModel constructor(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val mediaActions: AlbumActionHelper = AlbumActionHelper(spaceContext)

    /**
     * Example: fromAlbumId = 5 opens the sheet in Move mode, so a later Move click moves medias
     * out of album 5; leaving it out gives Add mode.
     */
    fun addMediasToAlbum(activity: FragmentActivity, fromAlbumId: Long? = null, medias: List<AssetEntry>, completeAction: Action) {
        with(AddMediasToAlbumBottomSheetDialog(spaceContext, when (fromAlbumId) {
            null -> AddMediasToAlbumBottomSheetDialog.Type.Add
            else -> AddMediasToAlbumBottomSheetDialog.Type.Move
        }, object : AddMediasToAlbumBottomSheetDialog.OnClickListener {
            override fun onClick(type: AddMediasToAlbumBottomSheetDialog.Type, item: AddMediasToAlbumBottomSheetDialog.Item?) {
                when (type) {
                    AddMediasToAlbumBottomSheetDialog.Type.Add -> {
                        checkItemType(activity, item) {

                            realAdd(activity, medias, it)
                        }
                    }
                    AddMediasToAlbumBottomSheetDialog.Type.Move -> {
                        checkItemType(activity, item) {

                            // The !! depends on Move mode being opened only when fromAlbumId was
                            // non-null.
                            realMove(activity, fromAlbumId!!, medias, it)
                        }
                    }
                    else -> {
                    }
                }
            }
        }, completeAction)) {
            show(activity.supportFragmentManager, "addMediasToAlbumBottomSheet")
        }
    }

    private fun checkItemType(activity: FragmentActivity, item: AddMediasToAlbumBottomSheetDialog.Item?, next: (album: Album) -> Unit) {
        // type 0 creates a new album first, type 1 uses the picked album
        when (item?.type ?: return) {
            0 -> {
                // next runs inside the creation callback, so the add or move waits until the new
                // album exists.
                AlbumMediaOperations.createAlbum(activity, spaceContext) { album -> next(album) }
            }
            1 -> {
                next(item.album!!)
            }
        }
    }

    private fun realAdd(activity: FragmentActivity, medias: List<AssetEntry>, album: Album) {
        // With secure mode on, adding goes through SecureAlbumMover by album id instead of the
        // plain add.
        if (spaceContext.isSecureEnabled()) {
            SecureAlbumMover(spaceContext).moveMedias(activity, medias, album.id)
            return
        }
        AlbumMediaOperations.addMediasToAlbum(activity, spaceContext, album.id, medias)
    }

    private fun realMove(activity: FragmentActivity, fromAlbumId: Long, medias: List<AssetEntry>, album: Album) {
        AlbumMediaOperations.moveMediasToAlbum(activity, spaceContext, fromAlbumId, album.id, medias)
    }
}
