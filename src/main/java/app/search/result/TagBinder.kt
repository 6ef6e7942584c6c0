/*
 * Builds one category row in the host's category container, and on click opens the tag screen
 * through a route that carries the tag's id under "tagId".
 */
package app.search.result

import android.view.View
import app.space.route.RouteFactory

private fun onTagClick(host: SearchResultFragment, tag: WrappedTag, view: View) {
    val route = RouteFactory.createRoute(host, "//photos/tag", null)
    route.intent.putExtra("tagId", tag.tag.id)
    route.open()
}

internal class TagBinder(private val host: SearchResultFragment) : (Int, WrappedTag) -> View {
    override fun invoke(index: Int, wrappedTag: WrappedTag): View {
        // The name and count come from the wrapper, and the cover falls back to iconResId.
        val view = with(host) { categoryContainer!!.createSectionItemView(CoverParams(null, iconResId, wrappedTag.cover), wrappedTag.tag.name, wrappedTag.count) }
        view.setOnClickListener { v -> onTagClick(host, wrappedTag, v) }
        return view
    }
}
