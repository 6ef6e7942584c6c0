/*
 * Shows one template category as a two-column staggered grid. onActivityCreated reads the category
 * from the arguments, stores it in TemplateCategoryViewModel, builds the adapter with a click
 * listener and fills it from the category's templates. A click opens the template preview route
 * with a copy of the whole list and the clicked position. scrollToTop lets the tab strip's double
 * tap jump back to the first item.
 */
package app.creation.browser

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.Analytics
import app.callback.CategoryTemplate
import app.callback.SynoRioTemplate
import app.creation.browser.template.TemplateAdapter
import app.space.route.RouteFactory
import app.space.router.AbsFragment
import app.util.AppContextHolder
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.IScrollableFragment

class TemplateListFragment : AbsFragment(), IScrollableFragment {
    private var templateAdapter: TemplateAdapter? = null
    private lateinit var category: CategoryTemplate
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: TemplateCategoryViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment must be created with a Parcelable under "category"; without it the !!
        // throws.
        category = arguments?.getParcelable("category")!!
        viewModel =
            ViewModelProvider(this@TemplateListFragment).get(TemplateCategoryViewModel::class.java)
        viewModel.category = category

        this.templateAdapter = TemplateAdapter(object : TemplateAdapter.OnTemplateClickListener {
            override fun onTemplateClick(template: SynoRioTemplate, position: Int) {
                Analytics.logEvent("clickSynorio", template.effectId)
                // A copy is sent, so later changes to the adapter's list do not alter the intent
                // extra.
                val templateList = ArrayList(templateAdapter!!.templates)
                val builder = RouteFactory.createRoute(
                    this@TemplateListFragment,
                    "//template/preview",
                    null
                )
                builder.intent.putExtra("photo_movie_template_list", templateList)
                builder.intent.putExtra("pos", position)
                builder.open()
            }
        })

        recyclerView = requireView().findViewById(R.id.rc_tab_make_video)
        recyclerView.setAdapter(this.templateAdapter)
        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        recyclerView.setLayoutManager(StaggeredGridLayoutManager(2, 1))
        recyclerView.addItemDecoration(StaggeredSpacingDecoration(this))
        val synoRioTemplates = viewModel.category.templates
        // With null templates the adapter stays empty.
        if (synoRioTemplates != null) {
            templateAdapter?.apply {
                AppContextHolder.getAppContext()
                templates = synoRioTemplates.toMutableList()
                notifyDataSetChanged()
            }
        }
    }


    override fun scrollToTop() {
        // Guards calls from DoubleTapScrollListener that arrive while this page has no view.
        if (isDetached || view == null) {
            return
        }
        val recyclerView = requireView().findViewById(R.id.rc_tab_make_video) as RecyclerView
        recyclerView.scrollToPosition(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_template
    }
}
