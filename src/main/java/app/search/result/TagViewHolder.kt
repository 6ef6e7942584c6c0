/*
 * Fills a result row with a WrappedTag's name and count, showing the no-photo drawable when the
 * tag has no cover.
 */
package app.search.result

import android.view.ViewGroup
import cn.lorriren.presentation.R

class TagViewHolder(parent: ViewGroup) : ResultViewHolder<WrappedTag>(parent) {
    override fun getCoverParams(t: WrappedTag) =
            CoverParams(cover = t.cover, placeholderRes = R.drawable.ic_album_default_cover_nophoto)

    override fun getTitle(t: WrappedTag) = t.tag.name

    override fun getCount(t: WrappedTag) = t.count
}
