/*
 * Turns an album choice into opening the space's asset picker; the picked entries come back,
 * paired with the chosen album's id, through the callback given at construction.
 */
package app.album.action

import android.app.Activity
import app.asset.select.JsonSerializable
import app.space.SpaceContext
import app.space.router.SpaceRouter
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry

class AlbumPickAction(
        val spaceContext: SpaceContext,
        val activity: Activity,
        val callback: (albumId: Long, assetEntries: List<AssetEntry>) -> Unit
) : (Album) -> Unit {
    override fun invoke(album: Album) {

        SpaceRouter.openPicker(spaceContext, activity, JsonSerializable.EmptySource(), Int.MAX_VALUE, 0,
                AlbumResultCallback(this.callback, album), false)
    }
}
