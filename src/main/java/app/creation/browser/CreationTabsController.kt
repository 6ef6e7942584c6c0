/*
 * Holds the tab items of a host fragment and, once its view exists, binds them to a MagicIndicator
 * navigator and a ViewPager, so tapping a title, swiping a page and the indicator stay in sync.
 * TabNavigatorAdapter, TabPagerAdapter, TabPageChangeListener and DoubleTapScrollListener all read
 * this controller's lists and views. The constructor needs the fragment attached to a
 * BaseActivity; setup must run after the fragment's view is created.
 */
package app.creation.browser

import android.app.Activity
import android.view.GestureDetector
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.personal.TabItem
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.BaseActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CreationTabsController(
    // 该 Fragment 向用户展示标签项
    val fragment: Fragment,
    val tabs: List<TabItem>,
    val onTabSelected: ((Int) -> Unit)? = null // callback
) {
    // 标签项页面列表
    val fragments: List<Fragment>
    // 标签项标题列表
    val titles: List<String>
    // 外层的 Activity
    val activity: Activity = fragment.requireActivity()
    // 页面视图
    var viewPager: ViewPager? = null
    /**
     * 导航条
     */
    val navigator: CommonNavigator
    var magicIndicator: MagicIndicator? = null
    var pagerAdapter: FragmentStatePagerAdapter? = null
    // 手势监听器
    var gestureDetector: GestureDetector? = null
    var loaded: Boolean = false

    init {
        // Both lists are mapped in tab order, so index i in fragments, titles and tabs refers to
        // the same tab.
        fragments = tabs.map { it.fragment }
        titles = tabs.map { it.title }
        // Throws if the host activity is not a BaseActivity.
        val baseActivity = activity as BaseActivity
        val spaceContext = baseActivity.getSpaceContext()
        navigator = CommonNavigator(activity)
    }

    /**
     * Binds the category tabs and their pages to the fragment's view once; without a view nothing
     * is bound and a later call can retry.
     */
    fun setup() {
        if (loaded) return
        val view = fragment.view ?: return
        // Created before the navigator is attached, so title views built from then on find a
        // detector to forward touches to.
        gestureDetector = GestureDetector(activity, DoubleTapScrollListener(this))
        magicIndicator = view.findViewById(R.id.make_video_tabs)
        viewPager = view.findViewById(R.id.make_video_content)
        navigator.adapter = TabNavigatorAdapter(this)
        magicIndicator?.navigator = navigator
        viewPager?.addOnPageChangeListener(TabPageChangeListener(this))
        ViewPagerHelper.bind(magicIndicator!!, viewPager!!)
        pagerAdapter = TabPagerAdapter(this, fragment.childFragmentManager)
        viewPager?.adapter = pagerAdapter
        loaded = true
    }
}
