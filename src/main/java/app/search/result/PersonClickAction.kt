/*
 * Opens the people route for a tapped person and passes the person's local id as the peopleId
 * extra.
 */
package app.search.result

import app.people.People
import app.space.route.RouteFactory
import app.space.router.SpaceContextHolder
import cn.lorriren.lite.ui.search.SearchResultDetailActivity

internal class PersonClickAction(private val activity: SearchResultDetailActivity) : Function1<People, Unit> {
    override fun invoke(people: People) {
        // The activity must implement SpaceContextHolder, or this cast throws.
        val routeBuilder = RouteFactory.createRoute(activity as SpaceContextHolder, "//photos/people", null)
        routeBuilder.intent.putExtra("peopleId", people.getLocalId())
        routeBuilder.open()

    }
}
