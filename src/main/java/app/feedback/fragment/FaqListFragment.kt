/*
 * Shows the FAQ list in a vertical RecyclerView and opens a detail screen when an entry is tapped.
 * onActivityCreated builds the adapter, starts vm.loadFaqs() and observes faqResult. Each result
 * goes to onFaqListLoaded, which either replaces the adapter's items or shows a failure toast.
 * userVisible keeps the latest visibility hint, so the adapter gets the same loaded flag whether
 * the hint arrives before or after the adapter exists.
 */
package app.feedback.fragment

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Result
import app.config.Feedback
import app.feedback.list.FaqListAdapter
import app.feedback.list.TopSpaceDecoration
import app.feedback.viewmodel.FeedbackViewModel
import app.space.SpaceContext
import cn.lorriren.lite.R
import cn.lorriren.lite.feedback.FaqDetailActivity
import com.bytedance.common.utility.Logger
import app.util.CommonHelpers

class FaqListFragment : BaseFeedbackFragment() {

    private lateinit var vm: FeedbackViewModel
    private var adapter: FaqListAdapter? = null
    /**
     * Last value passed to setUserVisibleHint; it is applied to the adapter when the adapter is
     * created later.
     */
    private var userVisible = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_faq_recycler_view
    }

    override fun getTitle(): String {
        return "常见问题"
    }

    /**
     * Only the first child of the tapped entry is passed on, and an entry with no children does
     * nothing.
     */
    private fun openFaqDetail(position: Int, data: Feedback) {
        if (data.children.isNotEmpty()) {
            val thirdData = data.children[0]
            Logger.d(className, "setClickListener onClick thirdData $thirdData")
            val intent = Intent(activity, FaqDetailActivity::class.java).apply {
                putExtra("from", "FagListFragment")
                putExtra("data", thirdData)
                putExtra("space_context", SpaceContext.mySpace)
            }
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        // view is non-null here because onActivityCreated runs after the layout from getLayoutId
        // has been inflated.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(TopSpaceDecoration(context))
        adapter = FaqListAdapter(context).apply {
            // loaded mirrors visibility, and checkItems runs only while the tab is visible.
            loaded = userVisible
            if (userVisible) {
                checkItems()
            }
            listener = FaqListAdapter.OnItemClickListener(this@FaqListFragment::openFaqDetail)
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Loading starts before the observer is attached; a LiveData still hands its current value
        // to a new active observer, so an early result is not lost.
        vm.loadFaqs()

        vm.faqResult.observe(viewLifecycleOwner) {
            onFaqListLoaded(it)
        }
    }

    /**
     * This can be called before onActivityCreated, when adapter is still null; in that case only
     * userVisible records the value.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        adapter?.apply {
            loaded = isVisibleToUser
            if (isVisibleToUser) {
                checkItems()
            }
        }
    }

    private fun onFaqListLoaded(result: Result<*>) {
        if (result.isSuccess) {
            adapter?.apply {
                val newItems = result.value as MutableList<Feedback>?
                items?.clear()
                if (items == null) {
                    items = ArrayList()
                }
                items = newItems
                // An empty result notifies the adapter too, so rows that are already drawn go.
                notifyDataSetChanged()
            }
        } else {
            // A failed load keeps whatever rows are already shown and only shows a toast.
            CommonHelpers.showToast(context, "获取失败！")
        }
    }
}
