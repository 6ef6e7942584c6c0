/*
 * Shows the categories in a three-column grid and opens a tag page when one is tapped. Setup runs
 * in onActivityCreated: it gets CategoryListViewModel from the space factory, builds the stat
 * tracker and attaches the adapter. It then observes categoriesLiveData, whose updates switch
 * between the empty state and the content and set the activity title. Taps go from the adapter
 * through entrySubject, are moved to the main thread and reach openCategory, which reports the
 * click and routes with the item's mediaId.
 */
package app.category.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ui.media.MediaItem
import app.space.route.RouteFactory
import app.space.router.AbsFragment
import app.space.router.SpaceViewModelFactory
import app.space.tracking.SpaceStatTracker
import cn.lorriren.presentation.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class CategoryListFragment : AbsFragment() {

    private lateinit var viewModel: CategoryListViewModel
    private lateinit var homePageMonitor: SpaceStatTracker
    /**
     * A PublishSubject shared with the adapter. It delivers only taps made after the subscription
     * in onActivityCreated, and that subscription is kept in disposables.
     */
    private val entrySubject: Subject<MediaItem> = PublishSubject.create()
    /**
     * 1 selects the inside layout, with cropped covers and rounded corners.
     */
    private val categoryAdapter = CategoryAdapter(entrySubject, 1)

    override fun getLayoutId(): Int {
        return R.layout.category_list_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView.setImageRes(R.drawable.ic_no_data)
        // The empty state shows first and stays until categoriesLiveData delivers a non-empty
        // list.
        contentView.showEmpty()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val delegate: SpaceViewModelFactory = getSpaceDelegate()
        val viewModelFactory = delegate
        viewModel = ViewModelProvider(this, viewModelFactory).get(CategoryListViewModel::class.java)

        prepareSpaceContext()
        homePageMonitor = SpaceStatTracker(spaceContext)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 3)

        val adapter = categoryAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        prepareSpaceContext()
        // The message shown in the empty state depends on whether the space is shared.
        if (spaceContext.isShareSpace) {
            contentView.setMessage(getString(R.string.share_is_cving_share_more_photos))
        } else {
            contentView.setMessage(getString(R.string.general_is_cving))
        }


        // The observer is tied to viewLifecycleOwner, so updates stop when the fragment's view is
        // destroyed.
        viewModel.categoriesLiveData.observe(viewLifecycleOwner,
            Observer { onCategoriesChanged(it) })


        disposables.add(
            entrySubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { entry -> openCategory(entry) })
    }

    private fun onCategoriesChanged(list: List<MediaItem>?) {
        if (list.isNullOrEmpty()) {
            contentView.showEmpty()
        } else {
            contentView.showContent()
        }

        categoryAdapter.setData(list!!)
        // The title carries the count: a list of 5 gives the base title followed by "(5)". An
        // empty list gives the title with no count.
        if (list.isNotEmpty()) {
            requireActivity().setTitle(
                    StringBuilder("事物 (").append(list.size).append(')').toString());
        } else {
            requireActivity().setTitle("事物")
        }
    }

    private fun openCategory(category: MediaItem) {
        val categoryId = category.mediaId
        homePageMonitor.report("clickOneEntityAlbum");

        RouteFactory.createRoute(this, "//photos/tag", null).apply {
            // The route receives the item's mediaId under the "tagId" extra.
            intent.putExtra("tagId", categoryId)
            open()
        }


    }
}
