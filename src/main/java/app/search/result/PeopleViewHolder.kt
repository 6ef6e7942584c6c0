/*
 * Renders a person as a search result row, with their count, a circular cover and their name.
 */
package app.search.result

import android.net.Uri
import android.view.ViewGroup
import app.people.People
import app.asset.glide.ImageLoader

internal class PeopleViewHolder(parent: ViewGroup) : ResultViewHolder<People>(parent) {

    override fun getCount(bindData: People): Int {
        return bindData.count
    }

    override fun getCoverParams(bindData: People): CoverParams {
        var uri: Uri? = null
        // A missing cover or cover uri leaves uri null, so only the placeholder shows.
        val coverUri = bindData.getCover()?.uri
        if (coverUri != null) {
            uri = Uri.parse(coverUri)
        }
        return CoverParams(uri, ImageLoader.placeholderRes, null, circleCover = true)
    }

    override fun getTitle(bindData: People): CharSequence {
        // A null name becomes an empty title.
        return bindData.getName() ?: ""
    }
}
