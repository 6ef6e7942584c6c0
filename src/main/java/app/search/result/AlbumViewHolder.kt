/*
 * Fills the shared result row from an AlbumItem with the album name and stored count; a null cover
 * falls back to the no-photo drawable.
 */
package app.search.result

import android.view.ViewGroup
import cn.lorriren.presentation.R

class AlbumViewHolder(parent: ViewGroup) : ResultViewHolder<AlbumItem>(parent) {
    override fun getCoverParams(t: AlbumItem) =
            CoverParams(cover = t.cover, placeholderRes = R.drawable.ic_album_default_cover_nophoto)

    override fun getTitle(t: AlbumItem) = t.album.name

    override fun getCount(t: AlbumItem) = t.count
}
