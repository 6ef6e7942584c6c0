/*
 * Asset entry whose media id and resource path come from a given local path and store id.
 */
package cn.lorriren.domain.core.entity

class AssetEntryWithLocal(asset: Asset, val localPath: String, val mediaStoreId: Long) : AssetEntry(asset) {
    override fun getMediaId() = mediaStoreId

    override fun getResourcePath() = localPath
}
