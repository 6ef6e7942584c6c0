/*
 * Drives a ViewPager of the given tab fragments together with a MagicIndicator title strip inside
 * the host fragment's view. setup needs the host view to exist. It finds both widgets, binds them,
 * installs the title adapter and a FragmentStatePagerAdapter, and sets tabsInited so repeat calls
 * do nothing. Page changes from swipes or title clicks report the new page's tab id through
 * onTabSelected. Double taps on titles go through a GestureDetector to ScrollToTopListener.
 */
package app.personal

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.util.Logger2
import app.util.ui.ScreenUtils
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.lite.R
import androidx.fragment.app.FragmentStatePagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

internal class TabFragmentController(
    private val fragment: Fragment,
    private val tabs: Array<TabItem>,
    private val onTabSelected: ((tabId: Int) -> Unit)?
) {
    /**
     * Throws if the host fragment is detached; the activity must also be a BaseActivity for the
     * next cast.
     */
    private val activity: Activity = fragment.activity!!
    private val spaceContext = (activity as BaseActivity).getSpaceContext()

    val navigator = CommonNavigator(activity)
    /**
     * Both lists keep tab order, so pager position i maps to tabs[i], not to a tabId.
     */
    private val fragments = tabs.map { it.fragment }
    private val titles = tabs.map { it.title }

    private var magicIndicator: MagicIndicator? = null
    var viewPager: ViewPager? = null

    var pagerAdapter: FragmentStatePagerAdapter? = null
    var tabsInited = false
    private var gestureDetector: GestureDetector? = null

    internal fun selectTab(tabType: Int) {
        if (!(tabType in 0..fragments.size)) return
        // Re-selecting the page already shown does not trigger onPageSelected, so the tab id is
        // reported here directly; with no pager yet, nothing happens.
        if (viewPager?.currentItem?.takeIf { it == tabType } != null) {
            onTabSelected?.invoke(tabs[tabType].tabId)
            Logger2.debug("SpaceTabFragmentController","tab is in $tabType, skip")
        } else {
            viewPager?.setCurrentItem(tabType)
        }
    }

    internal fun findTab(tabId: Int): TabItem? {
        return tabs.find { it.tabId == tabId }
    }

    fun setup() {
        if (tabsInited) {
            Logger2.debug("SpaceTabFragmentController","tab created, skip")
            return
        }

        // Returning here leaves tabsInited false, so setup can run again later.
        if (fragment.view == null) return

        gestureDetector = GestureDetector(activity, ScrollToTopListener(this))
        magicIndicator = fragment.view!!.findViewById(cn.lorriren.lite.R.id.magic_indicator)
        viewPager = fragment.view!!.findViewById(R.id.content)

        magicIndicator?.apply { setNavigator(this@TabFragmentController.navigator) }
        viewPager?.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Converts the page position into that tab's id before notifying.
                    onTabSelected?.invoke(tabs[position].tabId)
                }

            })
        }
        // The layout must contain magic_indicator and content, or these dereferences throw.
        ViewPagerHelper.bind(magicIndicator!!, viewPager!!)

        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The line is a fixed 16dp wide and 3dp high, converted to pixels for the current
                // density.
                indicator.lineWidth = ScreenUtils.dpToPx(context, 16f).toFloat()
                val verticalLinePadding = ScreenUtils.dpToPx(context, 3f).toFloat()
                indicator.lineHeight = verticalLinePadding
                indicator.setColors(
                    activity.resources.getColor(cn.lorriren.lite.R.color.pager_indicator_color)
                )
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val pagerTitleView = MountainTransitionPagerTitleView(context)
                pagerTitleView.tag = i
                pagerTitleView.apply {
                    normalColor = activity.resources.getColor(cn.lorriren.lite.R.color.text_secondary)
                    selectedColor = activity.resources.getColor(cn.lorriren.lite.R.color.text_primary)
                    text = titles[i]
                    selectedTextSize = 17f
                    deSelectedTextSize = 15f
                    setOnClickListener { view: View? ->
                        viewPager?.setCurrentItem(i)
                    }
                    // Touches go to the gesture detector for double-tap scrolling; a false result
                    // leaves the event unconsumed, so the click listener can still switch pages.
                    setOnTouchListener { v: View?, event: MotionEvent? ->
                        gestureDetector?.onTouchEvent(event) ?: false
                    }
                }
                return pagerTitleView
            }
        }
        navigator.setReselectWhenLayout(false)
        val autoScaleMarginLayoutParams =
            navigator.findViewById<View>(cn.lorriren.lite.R.id.tab_title_container).layoutParams as FrameLayout.LayoutParams
        // Adds a 2dp margin below the title container; the cast requires FrameLayout layout
        // params.
        autoScaleMarginLayoutParams.bottomMargin = ScreenUtils.dpToPx(activity, 2f)
        // Keeps one page on each side of the current page alive.
        viewPager?.setOffscreenPageLimit(1)
        pagerAdapter = object : FragmentStatePagerAdapter(fragment.childFragmentManager) {
            // Returns the prebuilt instance for each position instead of creating a fragment.
            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            // A NullPointerException while saving is swallowed and no state is saved.
            override fun saveState(): Parcelable? {
                return try {
                    super.saveState()
                } catch (ignore: NullPointerException) {
                    null
                }
            }

            override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
                // Any exception while restoring is swallowed, so the pager continues without the
                // saved state.
                try {
                    super.restoreState(state, loader)
                } catch (ignore: Exception) {
                }
            }
        }
        viewPager?.setAdapter(pagerAdapter)
        // Set only after every step above completes.
        tabsInited = true
    }
}
