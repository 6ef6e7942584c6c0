package app.privacy

import album.dialog.CommonPhotosLibFragment
import app.analytics.Analytics
import app.asset.viewmodel.PhotosViewModel
import app.gallery.ui.backup.SectionModel
import app.gallery.ui.backup.SourceType
import i.o.ViewModelProvider

class SecretAlbumFragment : CommonPhotosLibFragment() {
    override fun getLibrary(): SourceType {
        return SourceType.LIB
    }

    override fun createViewModel(): PhotosViewModel {
        // photoLibEnabled is switched off on the view model before it is returned, so callers
        // never see it enabled.
        return ViewModelProvider(this, spaceDelegate).get(SecretPhotosViewModel::class.java).also {
            it.photoLibEnabled = false
        }
    }

    override fun updateMosaicData(mosaicData: SectionModel) {
        super.updateMosaicData(mosaicData)
        // The base update always runs first; an empty section model then swaps in the empty-state
        // image and message, otherwise the content view is shown.
        if (mosaicData.isEmpty) {
            contentView.also {
                it.image = 2131231156
                it.message = "没有发现照片，去拍几张吧～"
                it.showEmpty()
            }
        } else {
            contentView.showContent()
        }
    }

    override fun addToAlbum() {
        runAction(AddToAlbumAction(this))
    }

    override fun deleteSelected() {
        runAction(DeleteAction(this))
        // Logged after the delete action is handed to runAction, tagged with the library name.
        Analytics.logEvent("secretDecrypt", library.name)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        analytics.track("enter")
    }
}
