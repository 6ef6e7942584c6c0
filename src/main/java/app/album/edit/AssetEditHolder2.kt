/*
 * Holds an AssetEntryMgr and an AssetsEditUseCase together as one immutable pair.
 */
package app.album.edit

import app.asset.entry.AssetEntryMgr

class AssetEditHolder2 (
    val assetEntryMgr: AssetEntryMgr,
    val editAsset:AssetsEditUseCase
)
