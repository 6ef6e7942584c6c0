/*
 * Declares a class that takes an asset edit use case and an asset entry manager.
 */
package app.album.edit

import app.asset.entry.AssetEntryMgr

class AssetEditHolderImpl(
    editAsset: AssetsEditUseCase,
    assetEntryMgr: AssetEntryMgr
)
