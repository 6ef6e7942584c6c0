/*
 * Holds one member of a space. Members are ordered by level and then by join time. Equality is by
 * value over all seven fields.
 */
package app.di.providers

class SpaceMember(
    val userId: Long,
    val nickname: String,
    val level: Int,
    val avatarFid: String,
    val createAt: Long,
    val deleted: Boolean,
    val membership: Int
) : Comparable<SpaceMember> {

    /**
     * Ascending level comes first, so lower levels sort ahead, and ties go to the earlier
     * createAt. Example: levels 1 and 3 give -2, which places the level-1 member first.
     */
    override fun compareTo(other: SpaceMember): Int {
        return if (level == other.level)
            createAt.compareTo(other.createAt)
        else
            level - other.level
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Every field counts, so two records for the same user that differ only in deleted or
        // membership are not equal.
        if (other !is SpaceMember) return false

        if (userId != other.userId) return false
        if (nickname != other.nickname) return false
        if (level != other.level) return false
        if (avatarFid != other.avatarFid) return false
        if (createAt != other.createAt) return false
        if (deleted != other.deleted) return false
        if (membership != other.membership) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + level
        result = 31 * result + avatarFid.hashCode()
        result = 31 * result + createAt.hashCode()
        // The Boolean hashes as 1 or 0; the other fields follow the same order as equals.
        result = 31 * result + (if (deleted) 1 else 0)
        result = 31 * result + membership
        return result
    }

    override fun toString(): String {
        return "SpaceMember(userId=$userId, nickname=$nickname, level=$level, " +
                "avatarFid=$avatarFid, createAt=$createAt, deleted=$deleted, " +
                "membership=$membership)"
    }
}
