/*
 * Describes a group of hidden comments by creator, count and list, with an expanded flag. Copies
 * come from clone() so the flag can change on a copy.
 */
package app.space.feed

class CommentMore(
    val creatorName:String,
    val hiddenCount:Int,
    val hiddenComments:List<FeedItem<Comment>>,
    var expanded:Boolean
): Cloneable {
    // hiddenComments is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CommentMore
        if (creatorName != other.creatorName) return false
        if (hiddenCount != other.hiddenCount) return false
        return expanded == other.expanded
    }

    override fun hashCode(): Int {
        // For example, with hiddenCount 2 the hash is (creatorName.hashCode() * 31 + 2) * 31 +
        // expanded.hashCode().
        return (creatorName.hashCode() * 31 + hiddenCount) * 31 + expanded.hashCode()
    }

    public override fun clone(): CommentMore {
        // Object.clone makes a shallow copy, so the clone shares the same hiddenComments list
        // while expanded can be set on it on its own.
        return super.clone() as CommentMore
    }
}
