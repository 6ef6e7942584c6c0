/*
 * Holds an asset entry id and an asset id as a pair compared by value: equals matches the entry id
 * ignoring case and the asset id exactly, while hashCode hashes both ids joined by a hyphen.
 */
package cn.lorriren.domain.core.entity;

import androidx.annotation.Nullable;

import app.log.DebugFlags;

public class AssetEntryRelation {
    public String assetEntryId;
    public String assetId;

    public AssetEntryRelation(String assetEntryId, String assetId) {
        this.assetEntryId = assetEntryId;
        this.assetId = assetId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        // A non-AssetEntryRelation argument raises IllegalArgumentException only when
        // DebugFlags.enabled is set; otherwise the cast below throws ClassCastException.
        if (DebugFlags.enabled) {
            if (!(obj instanceof AssetEntryRelation)) {
                throw new IllegalArgumentException("obj is not AssetEntryRelation!");
            }
        }

        AssetEntryRelation other = (AssetEntryRelation) obj;
        return assetEntryId.equalsIgnoreCase(other.assetEntryId)
            && assetId.equals(other.assetId);
    }

    @Override
    public int hashCode() {
        StringBuffer sb = new StringBuffer();
        sb.append(assetEntryId).append("-").append(assetId);
        return sb.toString().hashCode();
    }
}
