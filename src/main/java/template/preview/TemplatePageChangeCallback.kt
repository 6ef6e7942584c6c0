/*
 * Starts playback on a newly selected ViewPager2 page through the activity. It also records which
 * page was current when a drag began.
 */
package template.preview

import androidx.viewpager2.widget.ViewPager2
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity

class TemplatePageChangeCallback(val activity: TemplatePreviewActivity) : ViewPager2.OnPageChangeCallback() {
    var selectedPage = 0

    override fun onPageSelected(position: Int) {
        val currentPosition = activity.currentPosition
        // Reselecting the page the activity already treats as current does nothing, so playback is
        // not restarted.
        if (position == currentPosition) {
            return
        }
        val viewPager = activity.mViewPager
        // Posting defers playAt to a later main-loop turn, after this callback returns.
        viewPager.post {
            notifyPageChanged(
                activity,
                position
            )
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        if (position == selectedPage) {
        }
    }

    private fun notifyPageChanged(
        activity: TemplatePreviewActivity,
        position: Int
    ) {
        TemplatePreviewActivity.playAt(activity, position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Only the start of a drag updates selectedPage, so it keeps the page dragged from until
        // the next drag.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            val viewPager = activity.mViewPager
            selectedPage = viewPager.getCurrentItem()
        }
    }
}
