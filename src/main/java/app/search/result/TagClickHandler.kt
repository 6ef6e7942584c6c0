/*
 * Handles a tapped tag result by opening the "//photos/tag" route, passing the wrapped tag's id as
 * the "tagId" extra.
 */
package app.search.result

import cn.lorriren.lite.ui.search.SearchResultDetailActivity

import app.space.route.RouteFactory
import app.space.router.SpaceContextHolder

class TagClickHandler(private val activity: SearchResultDetailActivity) : (WrappedTag) -> Unit {
    override fun invoke(it: WrappedTag) {
        val tagId = it.tag.id
        // The activity must also implement SpaceContextHolder, or this cast throws.
        val route = RouteFactory.createRoute(activity as SpaceContextHolder, "//photos/tag", null)
        route.intent.putExtra("tagId", tagId)
        route.open()
    }
}
