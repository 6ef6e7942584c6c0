/*
 * Routes a click in the add-to-album sheet to the matching asset operation once an album is
 * resolved. In Add mode, assets in a privacy space are encrypted into the chosen album through
 * PrivacyManager, and in any other space they are moved into it. In Move mode, assets are moved
 * from the source album given by albumId to the chosen one.
 */
package app.album.ui

import androidx.fragment.app.FragmentActivity
import app.album.action.AssetActions
import app.privacy.PrivacyManager
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

class AlbumDialogClickListener(val presenter: AddToAlbumPresenter, val activity: FragmentActivity, val assets: List<AssetEntry>, val launcher: ActivityResultLauncher<IntentSenderRequest>, val albumId: Long?) : AddMediasToAlbumBottomSheetDialog.OnClickListener {
    /**
     * Album resolution, including creating a new one, is left to the presenter; this method
     * supplies only what to do with the result.
     */
    override fun onClick(type: AddMediasToAlbumBottomSheetDialog.Type, item: AddMediasToAlbumBottomSheetDialog.Item?) {
        when (type) {
            AddMediasToAlbumBottomSheetDialog.Type.Add -> {
                presenter.handleItemSelected(activity, item) { album->
                    if (presenter.spaceContext.isPrivacySpace) {
                        PrivacyManager(presenter.spaceContext).encryptAndNotify(activity, launcher, assets, album.id)
                    } else {
                        AssetActions.moveAssets(activity, presenter.spaceContext, album.id, assets)
                    }
                }
            }
            AddMediasToAlbumBottomSheetDialog.Type.Move -> {
                // albumId!! holds because AddToAlbumPresenter.showDialog chooses Move only when
                // albumId is non-null.
                presenter.handleItemSelected(activity, item) { album->
                    // albumId is the source album; it is only set when moving
                    AssetActions.moveAssetsToAlbum(activity, presenter.spaceContext, albumId!!, assets, album.id) {}
                }
            }
            else -> {}
        }
    }

}
