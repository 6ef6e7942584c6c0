/*
 * Maps a space type to an integer resource id, and for mosaics a page or source type as well.
 * getMosaicStringRes picks ids itself for a few page types and hands the rest to getSpaceStringRes
 * or getSpaceLabelRes. Those two helpers return the same id for every space type. Any space type
 * other than SHARE or PRIVACY gets the shared fallback id in both helpers.
 */
package app.grid.decor

import app.album.tabs.PageType
import app.gallery.ui.backup.SourceType
import app.space.SpaceContext

// Values below are resource ids
object SpaceThemeResolver {
    fun getSpaceStringRes(spaceContext: SpaceContext): Int {
        return when (spaceContext.spaceType) {
            SpaceContext.SpaceType.SHARE -> 2131623957
            SpaceContext.SpaceType.PRIVACY -> 2131623972
            else -> 2131623952
        }
    }

    fun getSpaceLabelRes(spaceContext: SpaceContext): Int {
        return when (spaceContext.spaceType) {
            SpaceContext.SpaceType.SHARE -> 2131623957
            SpaceContext.SpaceType.PRIVACY -> 2131623972
            else -> 2131623952
        }
    }

    fun getMosaicStringRes(spaceContext: SpaceContext, mosaicCtx: SourceType): Int {
        return when (mosaicCtx) {
            // Only the album page picks a per-space id directly here. Any space type other than
            // MY, SHARE or PRIVACY falls to the fallback id.
            PageType.ALBUM -> when (spaceContext.spaceType) {
                SpaceContext.SpaceType.MY -> 2131623936
                SpaceContext.SpaceType.SHARE -> 2131623956
                SpaceContext.SpaceType.PRIVACY -> 2131623971
                else -> 2131623952
            }
            PageType.RECYCLER -> getSpaceStringRes(spaceContext)
            PageType.DIRECTORY -> getSpaceLabelRes(spaceContext)
            PageType.PEOPLE -> getSpaceLabelRes(spaceContext)
            PageType.TAG -> getSpaceLabelRes(spaceContext)
            SourceType.LIBRARY,
            SourceType.BACKUP,
            SourceType.PICK -> getSpaceStringRes(spaceContext)
            PageType.MOMENT -> getSpaceStringRes(spaceContext)
            // Returns a fixed id whatever the space type.
            PageType.MOMENT_EVALUATE -> 2131623952
            // NO_BACKUP accepts only MY and TEST. A SHARE or PRIVACY context throws
            // IllegalStateException instead of getting a default, so callers must not reach this
            // page type from those spaces.
            PageType.NO_BACKUP -> when (spaceContext.spaceType) {
                SpaceContext.SpaceType.MY -> 2131623953
                SpaceContext.SpaceType.TEST -> 2131623952
                else -> throw IllegalStateException("no_backup has no space context : $spaceContext")
            }
            else -> getSpaceStringRes(spaceContext)
        }
    }
}
