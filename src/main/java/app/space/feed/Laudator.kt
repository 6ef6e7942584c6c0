/*
 * Wraps a list of like strings with a laudated flag, and compares and hashes by both values.
 */
package app.space.feed

internal class Laudator(val likes : List<String>) {
    /**
     * This flag is mutable yet part of equals and hashCode, so setting it changes the hash.
     */
    var laudated = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Laudator

        if (likes != other.likes) return false
        if (laudated != other.laudated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = likes.hashCode()
        result = 31 * result + laudated.hashCode()
        return result
    }
}
