/*
 * Shows media categories as tabs. Once the activity exists, a background fetch posts categories
 * into a ViewModel, and an observer turns each posted list into tab items, one list fragment per
 * category, handed to a tabs controller. The ViewModel keeps the last list, so a recreated view is
 * rebound from it.
 */
package app.creation.browser

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.callback.CategoryTemplate
import app.personal.TabItem
import app.space.router.AbsFragment
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.lite.R

class BrowserFragment : AbsFragment() {

    private lateinit var browserViewModel: VideoBrowserViewModel
    private val categoryMapper = CategoryMapper()
    private var tabController: CreationTabsController? = null
    private var categories: List<TabItem>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_browser
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the list outlives view recreation and the observer below
        // receives it again.
        browserViewModel = ViewModelProvider(this).get(VideoBrowserViewModel::class.java)
        val context = requireActivity()
        CoroutineHelper.launchTask {
            fetchCategories(context, browserViewModel)
        }
        browserViewModel.categoriesLiveData.observe(viewLifecycleOwner) {
            bindCategories(it)
        }
    }


    /**
     * Each category's hashCode becomes its tab id and its name the title, and a null name throws.
     * Every emission builds a new controller that replaces any earlier one.
     */
    private fun bindCategories(list: List<CategoryTemplate>) {
        val tabItems = list.map { category ->
            val tabItem = TabItem(
                tabId = category.hashCode(),
                title = category.name!!,
                fragment = categoryMapper.map(category)
            )
            return@map tabItem
        }.toMutableList()
        categories = tabItems
        tabController = CreationTabsController(this, tabItems)
        tabController!!.setup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabController?.loaded = false

    }
}
