/*
 * Handles a tapped location result by opening the "//photos/location" route, passing all of the
 * item's location ids as the "locationIds" extra.
 */
package app.search.result

import cn.lorriren.lite.ui.search.SearchResultDetailActivity

import java.util.ArrayList

import app.space.route.RouteFactory
import app.space.router.SpaceContextHolder

class LocationClickHandler(private val activity: SearchResultDetailActivity) : (LocationItem) -> Unit {
    override fun invoke(it: LocationItem) {
        // An ArrayList copy gives putExtra a Serializable list value.
        val locationIds = ArrayList(it.locationIds)
        val route = RouteFactory.createRoute(activity as SpaceContextHolder, "//photos/location", null)
        route.intent.putExtra("locationIds", locationIds)
        route.open()
    }
}
