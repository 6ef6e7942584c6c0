/*
 * Builds one location row in the host's location container, and on click opens the location screen
 * with all of the item's location ids.
 */
package app.search.result

import android.view.View
import app.space.route.RouteFactory
import java.util.ArrayList

private fun onLocationClick(host: SearchResultFragment, wrappedLocation: LocationItem, view: View) {
    // The copy into a java.util.ArrayList lets putExtra take the ids as a Serializable list.
    ArrayList<String>(wrappedLocation.locationIds).let {
        val route = RouteFactory.createRoute(host, "//photos/location", null)
        route.intent.putExtra("locationIds", it)
        route.open()
    }
}

internal class LocationBinder(private val host: SearchResultFragment) : (Int, LocationItem) -> View {
    override fun invoke(index: Int, location: LocationItem): View {
        val view = with(host) { locationContainer!!.createSectionItemView(
                CoverParams(null, iconResId, location.cover),
                location.title, location.count) }
        view.setOnClickListener { v -> onLocationClick(host, location, v) }
        return view
    }
}
