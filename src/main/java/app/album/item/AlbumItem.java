/*
 * Album list entry holding id, type, name, timestamps, a sort position, an asset count and an
 * optional AssetEntry. Ordering, equality and hashing are defined over these fields, and toString
 * prints a short summary.
 */
package app.album.item;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.util2.StringHelper;

public class AlbumItem implements Comparable<AlbumItem> {
    public long createTime;
    public AssetEntry assetEntry;
    public long id;
    public String name;
    public int position;
    public int type;
    public long updateTime;
    public int assetCount = 0;
    public AlbumItem() {
    }

    /**
     * Sorts by type in descending order, then by assetCount in descending order. Comparing a
     * type-1 item with a type-2 item gives 2 - 1 = 1, so the type-2 item comes first.
     */
    @Override
    public int compareTo(AlbumItem albumItem) {
        int otherType = albumItem.type;
        int ownType = this.type;
        if (otherType == ownType) {
            // Within the same type, the larger count sorts first: this count 3 against other count
            // 5 gives 5 - 3 = 2. Items with equal type and assetCount compare as 0 even when
            // equals returns false for them.
            return albumItem.assetCount - this.assetCount;
        }
        return otherType - ownType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AlbumItem.class != obj.getClass()) {
            return false;
        }
        AlbumItem albumItem = (AlbumItem) obj;
        // Every primitive field takes part in equality, including position and assetCount, so
        // moving or refilling an item makes it unequal to its earlier copy.
        if (this.id != albumItem.id || this.type != albumItem.type || this.createTime != albumItem.createTime || this.updateTime != albumItem.updateTime || this.assetCount != albumItem.assetCount || this.position != albumItem.position) {
            return false;
        }
        String name = this.name;
        if (name == null ? albumItem.name != null : !name.equals(albumItem.name)) {
            return false;
        }
        AssetEntry assetEntry = this.assetEntry;
        AssetEntry otherEntry = albumItem.assetEntry;
        // A null assetEntry equals only another null assetEntry.
        return assetEntry != null ? assetEntry.equals(otherEntry) : otherEntry == null;
    }

    @Override
    public int hashCode() {
        long idValue = this.id;
        // Folds the same fields that equals compares, in the usual 31-multiplier pattern. Each
        // long is first reduced to an int by XORing its two 32-bit halves.
        int result = ((((int) (idValue ^ (idValue >>> 32))) * 31) + this.type) * 31;
        String name = this.name;
        int nameHash = name != null ? name.hashCode() : 0;
        long created = this.createTime;
        int withCreate = (((result + nameHash) * 31) + ((int) (created ^ (created >>> 32)))) * 31;
        long updated = this.updateTime;
        int withUpdate = (withCreate + ((int) (updated ^ (updated >>> 32)))) * 31;
        AssetEntry assetEntry = this.assetEntry;
        // A null assetEntry adds 0. The result ends with assetCount and then position, so changing
        // either of them changes the hash.
        return ((((withUpdate + (assetEntry != null ? assetEntry.hashCode() : 0)) * 31) + this.assetCount) * 31) + this.position;
    }

    @Override
    public String toString() {
        // Only id, type, name and assetCount are printed. Timestamps, position and the asset entry
        // are left out.
        StringBuffer buffer = StringHelper.newStringBuffer("AlbumItem{", "id=");
        buffer.append(this.id);
        buffer.append(", type=");
        buffer.append(this.type);
        buffer.append(", name='");
        StringHelper.appendBufferChar(buffer, this.name, '\'', ", assetCount=");
        buffer.append(this.assetCount);
        buffer.append('}');
        return buffer.toString();
    }
}
