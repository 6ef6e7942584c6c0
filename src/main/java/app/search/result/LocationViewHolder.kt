/*
 * Fills a result row from a LocationItem with its group title and asset count; a null cover falls
 * back to the no-photo drawable.
 */
package app.search.result

import android.view.ViewGroup
import cn.lorriren.presentation.R

class LocationViewHolder (parent: ViewGroup) : ResultViewHolder<LocationItem>(parent) {
    override fun getCoverParams(t: LocationItem) =
            CoverParams(cover = t.cover, placeholderRes = R.drawable.ic_album_default_cover_nophoto)

    override fun getTitle(t: LocationItem) = t.title

    override fun getCount(t: LocationItem) = t.count
}
