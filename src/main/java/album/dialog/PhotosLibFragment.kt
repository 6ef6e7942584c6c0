/*
 * Main library photo tab, using FilteredPhotosViewModel with the LIBRARY source. It reports page
 * stay on pause and names its FPS scene. After activity creation it hooks the adapter's
 * view-attached callback to time the first shown cell against app launch. Its menu shows the
 * library toolbar only for the user's own space, and menu taps pass through the select-status
 * helper before reaching the base class.
 */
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
import app.analytics.AnalyticsEvent
import app.asset.viewmodel.FilteredPhotosViewModel
import app.asset.viewmodel.PhotosViewModel
import app.gallery.ui.backup.SourceType
import app.lifecycle.monitor.ActivityTracker
import app.space.tracking.PageEvent
import app.space.tracking.PageStay
import app.util.trace.StackTraceFormatter
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.standard.ui.widget.IScrollableFragment
import app.gallery.ui.backup.MosaicAdapter
import cn.lorriren.presentation.R

@SuppressLint("CheckResult")
class PhotosLibFragment : CommonPhotosLibFragment(), IScrollableFragment {
    override val mosaicCtx: SourceType get() {
        return SourceType.LIBRARY
    }

    override fun createPhotosVm(): PhotosViewModel {
        return ViewModelProvider(this, spaceDelegate).get(FilteredPhotosViewModel::class.java)
    }

    override fun createSceneConfig(): PageStay {
        return PageStay(PageEvent.ON_PAUSE, "tab_lib_photo")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener fires when a holder attaches and removes itself inside reportLibShown, so
        // each fragment instance handles only its first attached view.
        mediaAdapter.attachListener = MosaicAdapter.OnViewAttachedListener { holder -> reportLibShown(this, holder) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menuInflater = inflater
        prepareSpaceContext()
        val spaceContext = spaceContext
        // The menu is replaced only for the user's own space; other spaces keep whatever the base
        // class built. The context is prepared before it is read.
        if (spaceContext.isMySpace) {
            menu.clear()
            menuInflater?.inflate(R.menu.photo_library_toolbar_menu, menu)
            menuSelectStatusHelper.updateMenu(menu, true, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Opens a trace section before the base class builds the view.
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

    override fun subscribeWhenVisible() {
        photosAnalyticHelper.log("enter")
        super.subscribeWhenVisible()
        if (!isDetached && !isRemoving && fragmentManager == null) {
        }
    }

    override fun unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible()
        // Clears the fragment's disposables after the base class unsubscribes, so work started
        // while visible stops when the page is hidden.
        disposables.clear()
    }

    override fun getSceneForFps(): String {
        return "PhotosLibFragment"
    }

    companion object {
        // Only the first library display after launch is reported
        private var firstShow = true

        /**
         * firstShow lives in the companion object, so all instances share it, and it is turned off
         * after the first call whether or not a report was sent. A report is sent only when the
         * tracked current activity's class name equals "MainActivity", and its value is the
         * milliseconds since Analytics.launchTime.
         */
        private fun reportLibShown(fragment: PhotosLibFragment, holder: RecyclerView.ViewHolder) {
            if (firstShow && TextUtils.equals(ActivityTracker.getCurrentActivity()?.javaClass?.name, "MainActivity")) {
                Analytics.report(AnalyticsEvent.TIME_COST, "libShow", true, System.currentTimeMillis() - Analytics.launchTime)
            }
            firstShow = false
            fragment.mediaAdapter.attachListener = null
        }
    }
}
