/*
 * Wraps an optional asset entry and its optional child feed items, with value equality over both.
 */
package app.space.feed

import cn.lorriren.domain.core.entity.AssetEntry

class AssetItem(val asset: AssetEntry?) {
    var childNodes: List<FeedItem<AssetItem>>? = null

    override fun equals(other: Any?): Boolean {
        if (other?.javaClass != AssetItem::class.java) return false
        if (asset != (other as AssetItem).asset) return false
        if (childNodes != other.childNodes) return false
        return true
    }

    override fun hashCode(): Int {
        // A null asset or null childNodes hashes to 0 through Kotlin's nullable hashCode, so a
        // bare item still hashes.
        var result = asset.hashCode()
        result = 31 * result + childNodes.hashCode()
        return result
    }
}
