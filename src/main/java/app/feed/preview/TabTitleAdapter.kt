/*
 * Supplies the tab title views and the line indicator that CommonNavigator draws above the preview
 * pager. It reads the titles and the pager from the owning fragment. Each title switches between
 * two theme colors and between 15 and 17 text sizes, and tapping a title moves the pager to that
 * index.
 */
package app.feed.preview

import android.content.Context
import cn.lorriren.lite.R
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TabTitleAdapter(private val fragment: FeedPreviewPagerFragment) : CommonNavigatorAdapter() {
  override fun getCount(): Int {
    // The count comes from titles, so tab index i matches pager page i only while titles and
    // fragments line up.
    return fragment.titles.size
  }

  override fun getTitleView(context: Context, index: Int): IPagerTitleView {
    return MountainTransitionPagerTitleView(context).apply {
      text = fragment.titles[index]
      // activity!! requires the fragment to be attached when the title views are built.
      normalColor = fragment.activity!!.resources.getColor(R.color.materialdesign_text_color_secondary_normal)
      selectedColor = fragment.activity!!.resources.getColor(R.color.materialdesign_text_color_primary_light)
      selectedTextSize = 17f
      deSelectedTextSize = 15f
      setOnClickListener {
        fragment.viewPager?.setCurrentItem(index)
      }
    }
  }

  override fun getIndicator(context: Context): IPagerIndicator? {
    return LinePagerIndicator(context)
  }
}
