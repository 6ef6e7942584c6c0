/*
 * Adapts an asset-list result to a two-argument callback by pairing the picked entries with the id
 * of the album held since construction.
 */
package app.album.action

import app.asset.select.AssetListCallback
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry

class AlbumResultCallback(
        val callback: (albumId: Long, assetEntries: List<AssetEntry>) -> Unit,
        val album: Album
) : AssetListCallback() {
    override fun onResult(assetEntries: List<AssetEntry>) {
        callback.invoke(album.id, assetEntries)
    }
}
