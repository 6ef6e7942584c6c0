/*
 * Handles a tapped album result by opening the "//photos/album" route, passing the album's id as
 * the "albumId" extra.
 */
package app.search.result

import cn.lorriren.lite.ui.search.SearchResultDetailActivity

import app.space.route.RouteFactory
import app.space.router.SpaceContextHolder

class AlbumClickHandler(private val activity: SearchResultDetailActivity) : (AlbumItem) -> Unit {
    override fun invoke(it: AlbumItem) {
        val albumId = it.album.id
        // The activity must also implement SpaceContextHolder, or this cast throws.
        val route = RouteFactory.createRoute(activity as SpaceContextHolder, "//photos/album", null)
        route.intent.putExtra("albumId", albumId)
        route.open()
    }
}
