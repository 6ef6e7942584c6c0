/*
 * Holds a post's publisher together with mutable time, like and flag state, and compares posts by
 * value.
 */
package app.space.feed

class PostData(val publisher: String) {
    var timestamp: Long = 0L
    var likes: Int = 0

    var liked: Boolean = false
    var flagged: Boolean = false

    /**
     * flagged takes no part in equality or hashing, so two posts differing only in it are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PostData::class.java) return false
        if (publisher != (other as PostData).publisher) return false
        if (timestamp != other.timestamp) return false
        if (likes != other.likes) return false
        if (liked != other.liked) return false

        return true
    }

    override fun hashCode(): Int {
        // timestamp is left out of the hash, which is allowed because equal objects still hash
        // equally.
        var result = publisher.hashCode()
        result = 31 * result + likes
        result = 31 * result + liked.hashCode()
        return result
    }

    override fun toString(): String {
        return "Info(publisher='$publisher', likes=$likes)"
    }
}
