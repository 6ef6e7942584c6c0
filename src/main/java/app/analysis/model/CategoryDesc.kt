/*
 * Wraps a description string with a selection flag; equality and hash use both fields.
 */
package app.analysis.model

class CategoryDesc(val desc: String, val selected: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryDesc) return false

        if (desc != other.desc) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = desc.hashCode()
        result = 31 * result + (if (selected) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Only desc is shown, so a selected and an unselected instance print alike.
        return desc
    }
}
