/*
 * Reports page selections to the controller's optional callback, passing the selected tab's tabId
 * rather than the page position; scroll events are ignored.
 */
package app.creation.browser

import androidx.viewpager.widget.ViewPager

class TabPageChangeListener(
    private val controller: CreationTabsController
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        controller.onTabSelected?.invoke(controller.tabs[position].tabId)
    }
}
