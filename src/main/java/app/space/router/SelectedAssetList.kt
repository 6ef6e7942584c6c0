/*
 * Wraps a fixed list of assets as an AssetListCallback whose getAssets returns it unchanged.
 */
package app.space.router

import app.asset.select.AssetListCallback
import cn.lorriren.domain.core.entity.AssetEntry

class SelectedAssetList(
        private val assets: List<AssetEntry>
) : AssetListCallback() {
    override fun getAssets(): List<AssetEntry> = assets
}
