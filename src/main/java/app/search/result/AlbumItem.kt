/*
 * Pairs an album with its optional cover and asset count.
 */
package app.search.result

import app.asset.glide.GlideAssetEntry
import cn.lorriren.domain.core.entity.Album

class AlbumItem(
        val album: Album,
        val cover: GlideAssetEntry?,
        val count: Int
)
