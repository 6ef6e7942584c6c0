/*
 * Hosts the secure space's tabbed page. onCreate builds a PageHelper with this fragment as the
 * space-context holder and creates the tab fragments. onActivityCreated then wires a
 * TabFragmentController, the filter views and the starting tab. The public filter view fields are
 * toggled from outside by FilterStateListener and SecureVisibilityListener. onDestroyView clears
 * viewCreated so a recreated view gets bound again.
 */
package app.personal

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.analytics.Analytics
import app.asset.viewmodel.BasePhotosFragment
import app.space.router.AbsFragment
import app.util.Logger2
import app.util.trace.StackTraceFormatter
import cn.lorriren.lite.R
import r.a.u.b

class SecureFragment : AbsFragment() {

    private lateinit var tabFragments: Array<TabItem>

    private lateinit var pageHelper: PageHelper

    private var tabController: TabFragmentController? = null

    private var viewCreated = false

    var btnFilter: View? = null
    var imgFilter: View? = null
    var btnFilterWithText: View? = null
    var filterStatus: TextView? = null

    private val disposables4 = b()

    /**
     * Acts only when the tab with id 1 holds an added BasePhotosFragment; the state listener is
     * registered again on each click before the filter UI opens.
     */
    private fun onFilterClick(view: View?) {
        (tabController?.findTab(1)
            ?.fragment as? BasePhotosFragment)
            ?.takeIf { it.isAdded }
            ?.apply {
                setOnFilterChanged(FilterStateListener(this@SecureFragment))
                showAssetFilter()
                Analytics.logEvent("enter", "secure")
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val listener = SecureVisibilityListener(this)
        // A new controller replaces any earlier one on every call; tabFragments must already exist
        // from onCreate.
        tabController = TabFragmentController(this, tabFragments, listener)
        if (!viewCreated) {
            btnFilter = view?.findViewById(R.id.btn_asset_filter)
            imgFilter = view?.findViewById(R.id.img_asset_filter)
            btnFilterWithText = view?.findViewById(R.id.btn_asset_filter_with_text)
            filterStatus = view?.findViewById(R.id.filter_status)
            // The layout must contain btn_asset_filter, or this dereference throws.
            btnFilter!!.setOnClickListener { view: View? -> onFilterClick(view) }
            tabController!!.setup()

            viewCreated = true
        } else {
            Logger2.debug("SecureFragment","view inited, skip init view")
        }

        // 根据 extra_key_tab_index 选择 tab
        val tabIndex = arguments?.getInt("extra_key_tab_index", 0) ?: 0
        // With no arguments or a missing key the first tab (0) is selected.
        tabController?.selectTab(tabIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StackTraceFormatter.mark("SecureFragment.onCreate")
        pageHelper = PageHelper(this)
        // The menu is enabled only for privacy spaces, the only case in which PageHelper inflates
        // one.
        if (pageHelper.spaceContext.isPrivacySpace) setHasOptionsMenu(true)
        tabFragments = pageHelper.createTabs()
        StackTraceFormatter.mark("SecureFragment.onCreate.end")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        pageHelper.inflateMenu(menu, inflater)
    }

    override fun onDestroy() {
        disposables4.b()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        tabController?.tabsInited = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled if either the base class or PageHelper consumes the item; PageHelper is asked
        // only when the base declines, and it needs an attached context.
        return if (!super.onOptionsItemSelected(item) && !pageHelper.handleMenuItem(
                context!!,
                item
            )
        ) false else true
    }

    override fun getClassSimpleName(): String = "SecureFragment"

    override fun getLayoutId(): Int {
        return R.layout.secure_fragment
    }
}
