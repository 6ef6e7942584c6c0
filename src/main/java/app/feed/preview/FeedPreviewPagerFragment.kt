/*
 * Hosts a two-tab pager, comments and asset details, with a tab indicator and forwards asset data
 * and space context to both tabs. The two child fragments are created with this instance, and
 * every adapter built by setupPager reuses them. setupPager needs the view, and it runs from
 * onActivityCreated, or from setData when no adapter exists yet and a context is attached.
 * onViewCreated finds the enclosing bottom sheet and sets its peek height.
 */
package app.feed.preview

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.space.SpaceContext
import app.space.router.AbsFragment
import app.ui.preview.AssetDetailFragment
import app.ui.preview.AssetEntryView
import app.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FeedPreviewPagerFragment : AbsFragment(), AssetEntryView {
  /**
   * Indexed in parallel with fragments: TabTitleAdapter reads titles by the same index as the
   * pager pages, so both arrays must keep the same order and length.
   */
  val titles = arrayOf("评论", "照片信息")
  val fragments = arrayOf<Fragment>(
      FeedCommentsFragment(),
      AssetDetailFragment()
  )

  var viewPager: ViewPager? = null
  var pagerAdapter: PagerAdapter? = null
  /**
   * Built at construction, and the cast throws ClassCastException if any entry in fragments does
   * not implement AssetEntryView.
   */
  val dataReceivers = fragments.map { it as AssetEntryView }

  fun setupPager(ctx: Context) {
    // Must run after the view exists, because view is null before onCreateView and viewPager!!
    // below requires a result.
    viewPager = view?.findViewById(R.id.pager)
    // Using childFragmentManager makes the tab fragments children of this fragment.
    pagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
      override fun getItem(index: Int): Fragment {
        return fragments[index]
      }

      override fun getCount(): Int {
        return fragments.size
      }
    }

    viewPager!!.let {
      it.adapter = pagerAdapter
      // bind links the indicator to page changes, and its navigator is assigned just after.
      ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator), it)

      requireView().findViewById<MagicIndicator>(R.id.indicator).run {
        val commonNavigator = CommonNavigator(ctx)
        commonNavigator.adapter = TabTitleAdapter(this@FeedPreviewPagerFragment)
        commonNavigator.isReselectWhenLayout = false
        navigator = commonNavigator
      }
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    arguments?.getLong("feedId", 0)?.let {
      if (it > 0) {
      }
    }

    setupPager(context!!)
  }

  override fun setData(assetEntry: AssetEntry) {
    dataReceivers.forEach {
      it.setData(assetEntry)
    }
    // If no adapter has been built yet and a context exists, the pager is built now; otherwise the
    // existing adapter is told to refresh.
    if (pagerAdapter == null && context != null) {
      setupPager(context!!)
    } else {
      pagerAdapter?.notifyDataSetChanged()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Returns the view itself or its first ancestor whose parent is a CoordinatorLayout, or null
    // when the parent chain ends first.
    fun getBottomSheet(view: View): View? {
      return if (view.parent is CoordinatorLayout) view
      else if (view.parent is View) getBottomSheet(view.parent as View)
      else null
    }

    view.let {
      val bottomSheet = getBottomSheet(it)
      if (bottomSheet != null) {
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Multiplies before dividing in integer math, so a 2400-pixel screen gives a peek height
        // of 1600.
        bottomSheetBehavior.peekHeight = ToastUtils.screenHeight() * 2 / 3
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.asset_preview_pager_fragment
  }

  /**
   * Passes the context on to both tabs after this fragment stores its own.
   */
  override fun setSpaceContext(spaceContext: SpaceContext) {
    super.setSpaceContext(spaceContext)
    dataReceivers.forEach {
      it.setSpaceContext(spaceContext)
    }
  }
}
