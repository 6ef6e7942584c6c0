/*
 * Holds one comment whose identity is its comment id alone.
 */
package app.di.providers

class ActivityComment(
    val commentId: Long, val userId: Long, val createdAt: Long,
    val parentId: Long, val content: String, var likeCount: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActivityComment
        // Content and likeCount are ignored, so updated copies still match in sets.
        return commentId == other.commentId
    }

    override fun hashCode(): Int {
        return commentId.hashCode()
    }

}
