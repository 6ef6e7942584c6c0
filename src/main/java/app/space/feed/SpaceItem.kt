/*
 * Wraps a Space2 with a mutable quantity that starts at 1, and compares items by both space and
 * quantity, so changing quantity also changes equality and hash.
 */
package app.space.feed

import app.di.providers.Space2

class SpaceItem(val space: Space2) : Cloneable {
    var quantity: Int = 1

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (SpaceItem::class.java != other?.javaClass) return false
        other as SpaceItem
        if (space != other.space) return false
        return quantity == other.quantity
    }

    override fun hashCode(): Int {
        // For a space hashing to 2 with quantity 3 this gives 2 * 31 + 3 = 65.
        return space.hashCode() * 31 + quantity
    }

    companion object {
        /** A shallow copy of [item] (same space and quantity), to be changed without touching [item]. */
        fun cloneSafely(item: SpaceItem): SpaceItem = item.clone() as SpaceItem
    }
}
