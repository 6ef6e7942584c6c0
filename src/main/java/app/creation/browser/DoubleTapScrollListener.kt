/*
 * Scrolls the current tab's page to the top on a double tap, provided that page implements
 * IScrollableFragment and is added and not detached; the event is always reported as consumed.
 */
package app.creation.browser

import android.view.GestureDetector
import android.view.MotionEvent
import cn.lorriren.standard.ui.widget.IScrollableFragment

class DoubleTapScrollListener(
    private val controller: CreationTabsController
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        controller.pagerAdapter?.run {
            val index = controller.viewPager?.currentItem ?: 0
            val fragment = getItem(index)
            if (fragment is IScrollableFragment && fragment.isAdded && !fragment.isDetached) {
                fragment.scrollToTop()
            }
        }
        return true
    }
}
