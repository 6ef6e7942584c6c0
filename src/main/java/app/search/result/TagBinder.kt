package app.search.result

import android.view.View
import app.space.route.RouteFactory

private fun onTagClick(host: SearchResultFragment, tag: WrappedTag, view: View) {
    val route = RouteFactory.buildRoute(host, "//photos/tag", null)
    // The tag id goes in as an extra, which the tag page reads.
    route.c.putExtra("tagId", tag.tag.id)
    route.b()
}

internal class TagBinder(private val host: SearchResultFragment) : (Int, WrappedTag) -> View {
    override fun invoke(index: Int, wrappedTag: WrappedTag): View {
        // The "!!" requires the tag container to be inflated before binding.
        val view = host.createItemView(host.tagContainer!!, CoverParams(null, host.coverPlaceholderRes, wrappedTag.cover), wrappedTag.tag.name, wrappedTag.count)
        view.setOnClickListener { v -> onTagClick(host, wrappedTag, v) }
        return view
    }
}
