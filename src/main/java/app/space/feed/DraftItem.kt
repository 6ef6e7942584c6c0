/*
 * Holds one draft by id, publisher, type and nullable content, with equals and hashCode over all
 * four fields.
 */
package app.space.feed

class DraftItem(
    val id:Long,
    val publisher:String,
    val type:Int,
    val content:String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DraftItem
        return id == other.id && publisher == other.publisher && type == other.type && content == other.content
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + publisher.hashCode()
        result = 31 * result + type
        // A null content hashes to 0, so two drafts with null content and the same other fields
        // are equal and hash alike.
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }
}
