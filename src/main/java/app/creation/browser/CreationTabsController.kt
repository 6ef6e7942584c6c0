package app.creation.browser

import android.app.Activity
import android.view.GestureDetector
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.personal.TabItem
import cn.lorriren.presentation.base.BaseActivity
import i.l.a.i0
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Holds the tab data and views that the listeners and adapters share; tabs, fragments and titles
 * stay index-aligned.
 */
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
    var pagerAdapter: i0? = null
    // 手势监听器
    var gestureDetector: GestureDetector? = null
    /**
     * Nothing in this class reads or sets this flag.
     */
    var loaded: Boolean = false

    init {
        fragments = tabs.map { it.fragment }
        titles = tabs.map { it.title }
        // The cast throws ClassCastException unless the host activity is a BaseActivity.
        val baseActivity = activity as BaseActivity
        val spaceContext = baseActivity.spaceContext
        navigator = CommonNavigator(activity)
    }
}
