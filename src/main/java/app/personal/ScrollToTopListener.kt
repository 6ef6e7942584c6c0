/*
 * On a double-tap event, asks the page the controller's pager is showing to scroll to top, if that
 * page is scrollable and attached. The event is always reported as consumed.
 */
package app.personal

import android.view.GestureDetector
import android.view.MotionEvent
import cn.lorriren.standard.ui.widget.IScrollableFragment

internal class ScrollToTopListener(private val controller: TabFragmentController) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        controller.pagerAdapter?.apply {
            val fragment = getItem(controller.viewPager?.currentItem ?: 0)
            if (fragment is IScrollableFragment && fragment.isAdded && !fragment.isDetached) {
                fragment.scrollToTop()
            }
        }
        return true
    }
}
