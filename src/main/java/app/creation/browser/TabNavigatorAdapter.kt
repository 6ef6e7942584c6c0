/*
 * Builds the tab strip for CreationTabsController: one title view per title and a fixed-width line
 * indicator. Tapping a title selects the matching page. Each touch on a title is also passed to
 * the controller's gesture detector, so a double tap can scroll the current page to the top.
 */
package app.creation.browser

import android.content.Context
import android.view.MotionEvent
import android.view.View
import app.util.ui.ScreenUtils
import cn.lorriren.lite.R
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TabNavigatorAdapter(
    private val controller: CreationTabsController
) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return controller.titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = MountainTransitionPagerTitleView(context)
        titleView.tag = index
        val mActivity = controller.activity
        titleView.normalColor = mActivity.resources.getColor(R.color.browser_title_normal)
        titleView.selectedColor = mActivity.resources.getColor(R.color.browser_title_selected)
        titleView.text = controller.titles[index]
        titleView.selectedTextSize = 17f
        titleView.deSelectedTextSize = 15f
        titleView.setOnClickListener { onTabClick(controller, index, it) }
        // Returning the detector's result means a touch it consumes does not reach the view's own
        // click handling; if no detector exists, false is returned and the click listener still
        // runs.
        titleView.setOnTouchListener { v, event ->
            onTabTouch(
                controller,
                v,
                event
            )
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at lineWidth, 16dp, instead of the title's width; the line
        // is 3dp tall.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = ScreenUtils.dpToPx(context, 16f).toFloat()
        indicator.lineHeight = ScreenUtils.dpToPx(context, 3f).toFloat()
        indicator.setColors(controller.activity.resources.getColor(R.color.browser_indicator))
        return indicator
    }

    companion object {
        private fun onTabClick(
            controller: CreationTabsController,
            index: Int,
            view: View
        ) {
            // Does nothing while the controller has no ViewPager.
            controller.viewPager?.apply {
                currentItem = index
            }
        }

        private fun onTabTouch(controller: CreationTabsController, view: View, event: MotionEvent): Boolean {
            return controller.gestureDetector?.onTouchEvent(event) ?: false
        }
    }
}
