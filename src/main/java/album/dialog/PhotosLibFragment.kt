package album.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.analytics.AnalyticsEvent2
import app.asset.viewmodel.FilteredPhotosViewModel
import app.asset.viewmodel.PhotosViewModel
import app.gallery.ui.backup.SourceType
import app.lifecycle.monitor.ActivityTracker
import app.space.tracking.PageEvent
import app.space.tracking.PageStay
import app.util.trace.StackTraceFormatter
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.standard.ui.widget.IScrollableFragment
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class PhotosLibFragment : CommonPhotosLibFragment(), IScrollableFragment {
    override fun getBackupType(): SourceType {
        return SourceType.LIB
    }

    override fun getViewModel(): PhotosViewModel {
        return ViewModelProvider(this, viewModelFactory).get(FilteredPhotosViewModel::class.java)
    }

    override fun createTabTracker(): PageStay {
        return PageStay(PageEvent.ON_PAUSE, "tab_lib_photo")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getPhotosViewModel().pendingRefresh = Consumer { holder -> reportLibShown(this, holder) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menuInflater = inflater
        prepareSpaceContext()
        val spaceContext = spaceContext
        if (spaceContext.isMySpace) {
            menu.clear()
            menuInflater?.inflate(R.menu.photo_library_toolbar_menu, menu)
            menuSelectStatusHelper.updateMenu(menu, true, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        StackTraceFormatter.beginSection("PhotosLibFragment.onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        menuSelectStatusHelper.selectMenuItem(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onEnter() {
        tabTracker.track("enter")
        super.onEnter()
        if (!isDetached && !isRemoving && fragmentManager == null) {
        }
    }

    override fun unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible()
        disposables.clear()
    }

    override fun getSceneForFps2(): String {
        return "PhotosLibFragment"
    }

    companion object {
        // Only the first library display after launch is reported
        private var firstShow = true

        private fun reportLibShown(fragment: PhotosLibFragment, holder: RecyclerView.ViewHolder) {
            if (firstShow && TextUtils.equals(ActivityTracker.getInstance().currentActivity?.javaClass?.name, "MainActivity")) {
                Analytics.getLogger().log(AnalyticsEvent2.LIB_SHOW, "libShow", true, System.currentTimeMillis() - Analytics.getStartTime())
            }
            firstShow = false
            fragment.getPhotosViewModel().pendingRefresh = null
        }
    }
}
