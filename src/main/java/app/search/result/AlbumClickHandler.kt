package app.search.result

import cn.lorriren.lite.ui.search.SearchResultDetailActivity

import app.space.route.RouteFactory

/**
 * Opens the album page for the tapped album, passing its id under "albumId".
 */
class AlbumClickHandler(private val activity: SearchResultDetailActivity) : (AlbumItem) -> Unit {
    override fun invoke(it: AlbumItem) {
        val albumId = it.album.id
        val route = RouteFactory.createRoute(activity, "//photos/album", null)
        route.c.putExtra("albumId", albumId)
        route.b()
    }
}
