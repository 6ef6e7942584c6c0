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

class NoBackupFragment : CommonPhotosLibFragment() {
    override fun getBackupType(): SourceType {
        return PageType.NO_BACKUP
    }

    override fun getViewModel(): PhotosViewModel {
        return ViewModelProvider(this, viewModelFactory)
                .get(LocalPhotosViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menuInflater = inflater
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.clear()
        val menuInflater = menuInflater
        menuInflater?.inflate(R.menu.only_cloud_toolbar_menu, menu)
    }

    override fun onEnter() {
        super.onEnter()
        val sectionModel: SectionModel? = viewModel.mosaicLiveData.value
        val assets: List<AssetEntry>? = sectionModel?.assets
        val size = assets?.size ?: 0
        Analytics.getLogger().log(AnalyticsEvent.ENTER, "enter", false, size)
    }
}
