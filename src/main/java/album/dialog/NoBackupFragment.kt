/*
 * Library page for local photos, backed by LocalPhotosViewModel. It stores the inflater from
 * onCreateOptionsMenu so that each menu preparation can rebuild the menu with only the cloud
 * toolbar items. When the page becomes visible, it reports an enter event with the asset count.
 */
package album.dialog

import android.view.Menu
import android.view.MenuInflater
import androidx.lifecycle.ViewModelProvider
import app.album.tabs.PageType
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.asset.viewmodel.LocalPhotosViewModel
import app.asset.viewmodel.PhotosViewModel
import app.gallery.ui.backup.SectionModel
import app.gallery.ui.backup.SourceType
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R

class NoBackupFragment : CommonPhotosLibFragment() {
    override val mosaicCtx: SourceType get() {
        return PageType.NO_BACKUP
    }

    override fun createPhotosVm(): PhotosViewModel {
        return ViewModelProvider(this, spaceDelegate)
                .get(LocalPhotosViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menuInflater = inflater
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing first stops repeated preparations from stacking items. While menuInflater is
        // null, the menu is left empty.
        menu.clear()
        val menuInflater = menuInflater
        menuInflater?.inflate(R.menu.only_cloud_toolbar_menu, menu)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        val sectionModel: SectionModel? = photosVm.getMosaicLiveData().value
        val assets: List<AssetEntry>? = sectionModel?.assets
        // The count is 0 when the mosaic data has not been loaded yet.
        val size = assets?.size ?: 0
        Analytics.report(AnalyticsEvent.ENTER, "enter", false, size)
    }
}
