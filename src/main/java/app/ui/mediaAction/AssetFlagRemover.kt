/*
 * Removes assets from one of a space's tag albums: both public methods choose a tag id, and
 * removeFromTag passes the assets' local ids to that space's tag album use case.
 */
package app.ui.mediaAction

import app.di.SpaceComponents
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Tag

/**
 * Takes assets out of the favourites (tag 70001) or hidden (tag 70003) album of a space.
 */
class AssetFlagRemover(private val spaceContext: SpaceContext) {

    fun removeFromFavorite(entries: List<AssetEntry>) {
        removeFromTag(Tag.TAG_ID_FAVORITE.toLong(), entries)
    }

    fun removeFromHidden(entries: List<AssetEntry>) {
        removeFromTag(Tag.TAG_ID_HIDDEN.toLong(), entries)
    }

    private fun removeFromTag(tagId: Long, entries: List<AssetEntry>) {
        // Nothing is returned to callers: success does nothing and an error is only printed as a
        // stack trace.
        SpaceComponents.getSpaceComponent(spaceContext).tagAlbumUseCase
            .removeAssetsFromTag(tagId, entries.map { it.asset.localId })
            .subscribe({ }, { it.printStackTrace() })
    }
}
