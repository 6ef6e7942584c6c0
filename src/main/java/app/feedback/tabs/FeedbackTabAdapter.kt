/*
 * Builds the tab strip for a MagicIndicator navigator: one title view per fragment, labelled with
 * its getTitle(), plus a line indicator under the selected tab. Tapping a tab sets the activity's
 * ViewPager to the same index, so the fragments list must be in the pager's page order. getCount
 * is the fragments list size.
 */
package app.feedback.tabs

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.feedback.fragment.BaseFeedbackFragment
import app.util.ui.ScreenUtils
import cn.lorriren.lite.R
import cn.lorriren.lite.feedback.FeedbackActivity
import cn.lorriren.lite.widget.RedDotPagerTitleView
import app.util.CommonHelpers
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FeedbackTabAdapter constructor(private val activity: FeedbackActivity, private val fragments: List<BaseFeedbackFragment>) : CommonNavigatorAdapter() {

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val tab = RedDotPagerTitleView(context)
        // The tag holds the tab's index.
        tab.tag = index
        // Selected and unselected tabs share the same maximum width and text size, so selection
        // changes only the colour.
        tab.setSelectedMaxWidth(CommonHelpers.dpToPx(context, 145f))
        tab.setDeSelectedMaxWidth(CommonHelpers.dpToPx(context, 145f))
        tab.setNormalColor(activity.resources.getColor(R.color.text_h1_703f8b))
        tab.setSelectedColor(activity.resources.getColor(R.color.text_h1_15192B))
        tab.setText(fragments[index].getTitle())
        tab.setSelectedTextSize(17f)
        tab.setDeSelectedTextSize(17f)
        // The red dot is always hidden on these tabs.
        tab.redDotView.visibility = View.GONE
        tab.setOnClickListener { view -> selectTab(activity, index, view) }

        return tab
    }

    private fun selectTab(activity: FeedbackActivity, index: Int, view: View) {
        // The pager is looked up on every tap, so the activity's layout must contain this id.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = index
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        // The indicator line is 25dp wide and 3dp tall, converted to pixels as floats.
        indicator.lineWidth = ScreenUtils.dpToPx(context, 25f).toFloat()
        indicator.lineHeight = ScreenUtils.dpToPx(context, 3f).toFloat()
        indicator.setColors(activity.resources.getColor(R.color.text_h1_15192B))

        return indicator
    }
}
