/*
 * One place group with its shared title, valid location ids, cover and asset count.
 */
package app.search.result

import app.asset.glide.GlideAssetEntry

class LocationItem(
        val title: String,
        val locationIds: List<String>,
        val cover: GlideAssetEntry?,
        val count: Int
)
