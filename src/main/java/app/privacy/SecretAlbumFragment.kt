/*
 * Photo-library fragment for the secret album. It builds its own SecretPhotosViewModel with the
 * photo library turned off and reports LIBRARY as its source type. As section data arrives, it
 * switches the content view between an empty placeholder and the content. Adding and deleting both
 * run through withCheckedAssets with an action bound to this fragment.
 */
package app.privacy

import album.dialog.CommonPhotosLibFragment
import app.analytics.Analytics
import app.asset.viewmodel.PhotosViewModel
import app.gallery.ui.backup.SectionModel
import app.gallery.ui.backup.SourceType
import android.os.Bundle
import android.view.View
import album.dialog.AddAssetsAction
import album.dialog.PrivacyConsentAction
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.lite.R

class SecretAlbumFragment : CommonPhotosLibFragment() {
    override val mosaicCtx: SourceType get() {
        return SourceType.LIBRARY
    }

    override fun createPhotosVm(): PhotosViewModel {
        // spaceDelegate serves as the factory, and the flag is set before the model is returned.
        return ViewModelProvider(this, spaceDelegate).get(SecretPhotosViewModel::class.java).also {
            it.photoLibEnabled = false
        }
    }

    override fun updateMosaicData(mosaicData: SectionModel) {
        super.updateMosaicData(mosaicData)
        // An empty model shows the no-data image with a prompt to go take photos.
        if (mosaicData.isEmpty) {
            contentView.also {
                it.setImageRes(R.drawable.ic_no_data)
                it.setMessage("没有发现照片，去拍几张吧～")
                it.showEmpty()
            }
        } else {
            contentView.showContent()
        }
    }

    override fun addToAlbum() {
        withCheckedAssets(AddAssetsAction(this))
    }

    override fun deleteSelected() {
        // The event is logged under secretDecrypt with LIBRARY as its value.
        withCheckedAssets(PrivacyConsentAction(this))
        Analytics.logEvent("secretDecrypt", mosaicCtx.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photosAnalyticHelper.log("enter")
    }
}
