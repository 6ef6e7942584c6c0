package app.search.result

import android.view.View
import app.space.route.RouteFactory
import java.util.ArrayList

private fun onLocationClick(host: SearchResultFragment, wrappedLocation: LocationItem, view: View) {
    // Copied into an ArrayList so the ids can go in as a serializable extra.
    ArrayList<Long>(wrappedLocation.locationIds).let {
        val route = RouteFactory.buildRoute(host, "//photos/location", null)
        route.c.putExtra("locationIds", it)
        route.b()
    }
}

internal class LocationBinder(private val host: SearchResultFragment) : (Int, LocationItem) -> View {
    override fun invoke(index: Int, location: LocationItem): View {
        // The "!!" requires the location container to be inflated before binding.
        val view = host.createItemView(host.locationContainer!!,
                CoverParams(null, host.coverPlaceholderRes, location.cover),
                location.title, location.count)
        view.setOnClickListener { v -> onLocationClick(host, location, v) }
        return view
    }
}
