package app.album.action

import app.di.SpaceComponents
import app.space.SpaceContext
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry

/**
 * Album actions of one space, held by AddToAlbumPresenter: add the picked photos to, or take them
 * out of, the album the sheet was last opened on.
 */
class AlbumActions(val spaceContext: SpaceContext) {
    var albumId = 0L

    fun addToAlbum(entries: List<AssetEntry>) {
        SpaceComponents.getSpaceComponent(spaceContext).tagAlbumUseCase
            .addAssetsToTag(albumId, entries.map { it.asset.localId })
            .subscribe({}, { Logger2.error("AlbumActions", it.toString()) })
    }

    fun removeFromAlbum(entries: List<AssetEntry>) {
        SpaceComponents.getSpaceComponent(spaceContext).tagAlbumUseCase
            .removeAssetsFromTag(albumId, entries.map { it.asset.localId })
            .subscribe({}, { Logger2.error("AlbumActions", it.toString()) })
    }
}
