/*
 * Screen listing the space's locations in a three-column grid. On activity creation it gets its
 * view model, prepares the space context and tracker, and wires the adapter. It then observes the
 * view model's live list and the adapter's click subject. New lists replace the adapter data and
 * set the activity title with the count. A click is reported and opens the location photo route
 * with the clicked item's ids.
 */
package app.location.list

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ui.media.LocationItem
import app.space.router.AbsFragment
import app.space.tracking.SpaceStatTracker
import cn.lorriren.presentation.R
import androidx.lifecycle.ViewModelProvider
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.space.route.RouteFactory

class LocationListFragment : AbsFragment() {
    lateinit var viewModel: LocationListViewModel
    val subject: Subject<LocationItem> = PublishSubject.create<LocationItem>()
    val adapter = LocationAdapter(subject)
    lateinit var homePageMonitor: SpaceStatTracker

    override fun getLayoutId(): Int = R.layout.location_list_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this, spaceDelegate).get(LocationListViewModel::class.java)
        // Runs before the tracker is built, since the tracker is created from spaceContext.
        prepareSpaceContext()
        homePageMonitor = SpaceStatTracker(spaceContext)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        viewModel.loadLocations().observe(viewLifecycleOwner, {
            updateLocations(it)
        })
        // The click subscription is kept in the fragment's disposables so it can be released with
        // them.
        disposables.add(subject.subscribe {
            onLocationClicked(it)
        })
    }

    private fun updateLocations(data: List<LocationItem>) {
        adapter.items = data
        adapter.notifyDataSetChanged()

        if (data.isNotEmpty()) {
            // With 12 items the title reads 地点 (12); an empty list gets the plain title without a
            // count.
            requireActivity().setTitle(StringBuilder("地点 (")
                    .append(data.size)
                    .append(')')
                    .toString())
        } else {
            requireActivity().setTitle("地点")
        }
    }

    private fun onLocationClicked(it: LocationItem) {
        val locationIds = it.locationIds
        homePageMonitor.report("clickOnePlaces")
        val route = RouteFactory.createRoute(this, "//photos/location", null)
        // The ids are copied into an ArrayList so putExtra can store them as a serializable list.
        route.intent.putExtra("locationIds", ArrayList(locationIds))
        route.open()
    }
}
