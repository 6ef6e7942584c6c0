/*
 * Builds one album row in the host's album container and wires its click to a route for the album
 * screen, passing the album's id under the "albumId" extra.
 */
package app.search.result

import android.view.View
import app.space.route.RouteFactory

private fun onAlbumClick(host: SearchResultFragment, album: AlbumItem, view: View) {
    val route = RouteFactory.createRoute(host, "//photos/album", null)
    route.intent.putExtra("albumId", album.album.id)
    route.open()
}

internal class AlbumBinder(private val host: SearchResultFragment) : (Int, AlbumItem) -> View {
    override fun invoke(index: Int, album: AlbumItem): View {
        // with(host) resolves albumContainer and iconResId against the fragment, and the container
        // must already exist.
        val view = with(host) { albumContainer!!.createSectionItemView(
                CoverParams(null, iconResId, album.cover),
                album.album.name, album.count
        ) }
        view.setOnClickListener { v -> onAlbumClick(host, album, v) }
        return view
    }
}
