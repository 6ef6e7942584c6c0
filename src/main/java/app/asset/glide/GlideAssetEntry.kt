/*
 * Glide model that pairs an AssetEntry with a requested thumbnail size. Equality covers the entry
 * and both dimensions, and UriModelLoader uses the whole model as its cache key.
 */
package app.asset.glide

import cn.lorriren.domain.core.entity.AssetEntry

import com.bumptech.glide.load.model.Model

class GlideAssetEntry(
    val assetEntry: AssetEntry,
    var width: Int,
    var height: Int
) : Model {
    override fun isEquivalentTo(other: Any?): Boolean = this == other

    override fun equals(other: Any?): Boolean {
        return other != null && other is GlideAssetEntry
                && assetEntry == other.assetEntry
                && width == other.width
                && height == other.height
    }

    /**
     * Hashes only the entry, which stays consistent with equals because equal models always share
     * an equal entry.
     */
    override fun hashCode(): Int {
        return assetEntry.hashCode()
    }

    override fun toString(): String = buildString {
        append("GlideAssetEntry: ").append(assetEntry.id).append(", ")
            .append(width).append(", ").append(height)
    }
}
