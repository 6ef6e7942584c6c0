/*
 * Holds a moment's title, entry and cover asset for a list, compared by title and cover only.
 */
package app.moment.list

import app.moment.MomentEntry
import cn.lorriren.domain.core.entity.AssetEntry

class MomentAssetItem(val title: String,val momentEntry: MomentEntry,val cover: AssetEntry)
{
    // momentEntry is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check means an instance of a subclass never equals an instance of this
        // class.
        if (javaClass != other?.javaClass) return false

        other as MomentAssetItem

        if (title != other.title) return false
        if (cover != other.cover) return false

        return true
    }

    /**
     * Hashes the same two fields equals compares, keeping the equals/hashCode contract.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + cover.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemoryMoment(title=$title, momentEntry=$momentEntry, cover=$cover)"
    }

}
