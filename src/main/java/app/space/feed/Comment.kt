/*
 * Holds one feed comment. Equality and hashCode cover id, createdAt, creatorName, content and
 * replyTo, but not selected, so changing selected never changes equality or hash.
 */
package app.space.feed

class Comment(
    val id:Long,
    val createdAt:Long,
    val creatorName:String,
    val content:String
) {
    var selected:Boolean = false
    /**
     * replyTo is mutable yet part of hashCode, so changing it after the comment is put into a hash
     * set or used as a map key leaves it in the wrong bucket.
     */
    var replyTo:String = "";

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Comment
        if (id != other.id) return false
        if (createdAt != other.createdAt) return false
        if (creatorName != other.creatorName) return false
        if (content != other.content) return false
        if (replyTo != other.replyTo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + creatorName.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + replyTo.hashCode()
        return result
    }

    override fun toString(): String {
        // The text omits id and createdAt, so two comments that are not equal can print the same.
        return "Comment(creatorName='$creatorName', content='$content', replyTo='$replyTo')"
    }
}
