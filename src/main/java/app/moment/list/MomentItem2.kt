/*
 * Pairs a title with a moment entry, with equality over both fields.
 */
package app.moment.list

import app.moment.MomentEntry

class MomentItem2(val title: String,val  momentEntry: MomentEntry)
{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check lets a subclass instance compare equal, unlike MomentAssetItem's
        // exact-class check.
        if (other !is MomentItem2) return false

        if (title != other.title) return false
        if (momentEntry != other.momentEntry) return false

        return true
    }

    /**
     * Uses both fields, matching equals.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + momentEntry.hashCode()
        return result
    }

    override fun toString(): String {
        return "WonderfulMoment(title=$title, momentEntry=$momentEntry)"
    }

}
