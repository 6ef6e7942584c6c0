/*
 * Holds one space's details and defines its list order. Pinned spaces come first, with the newest
 * topTime first among them. Unpinned spaces follow, ordered by most recent lastActiveAt. equals
 * and hashCode compare every field except createdAt, so two spaces that differ only in createdAt
 * are equal. compareTo looks only at pinned and the two times, so a result of 0 does not imply
 * equals.
 */
package app.di.providers

import kotlin.math.sign

class Space2(
    val spaceId: Long,
    val ownerId: Long,
    val name: String,
    val nickname: String,
    val memberCount: Int,
    val role: Int,
    val avatarFid: String?,
    val updatedAt: Long,
    val isPublic: Boolean,
    val pinned: Boolean,
    val topTime: Long,
    val archived: Boolean,
    val type: Int,
    val quota: Int,
    val status: Int,
    val level: Int,
    val createdAt: Long,
    val lastActiveAt: Long,
    val memberLimit: Int,
    val assetCount: Int,
    val previewAssetIds: List<Long>
) : Comparable<Space2> {

    // pinned at top
    // desc by topTime
    // then active time
    override fun compareTo(other: Space2): Int {
        // Example: pinned A with topTime 100 and pinned B with topTime 300 gives a diff of 200,
        // which is positive, so B sorts before A.
        val diff = if (pinned && other.pinned) {
            other.topTime - topTime
        } else if (pinned) {
            // A pinned space precedes an unpinned one whatever their times.
            return -1
        } else if (other.pinned) {
            return 1
        } else {
            // For two unpinned spaces, the more recent lastActiveAt comes first, and equal times
            // give 0.
            other.lastActiveAt - lastActiveAt
        }
        // The Long difference is reduced to its sign, so a gap larger than the Int range keeps
        // the correct order.
        return diff.sign
    }

    /**
     * Two spaces with the same id but any other differing field are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Space2

        if (spaceId != other.spaceId) return false
        if (ownerId != other.ownerId) return false
        if (name != other.name) return false
        if (nickname != other.nickname) return false
        if (memberCount != other.memberCount) return false
        if (role != other.role) return false
        if (avatarFid != other.avatarFid) return false
        if (updatedAt != other.updatedAt) return false
        if (isPublic != other.isPublic) return false
        if (pinned != other.pinned) return false
        if (topTime != other.topTime) return false
        if (archived != other.archived) return false
        if (type != other.type) return false
        if (quota != other.quota) return false
        if (status != other.status) return false
        if (level != other.level) return false
        // createdAt is skipped here and in hashCode, which keeps the two consistent.
        if (lastActiveAt != other.lastActiveAt) return false
        if (memberLimit != other.memberLimit) return false
        if (assetCount != other.assetCount) return false
        // List equality compares elements in order.
        if (previewAssetIds != other.previewAssetIds) return false

        return true
    }

    /**
     * Hashes the same fields as equals with the multiply-by-31 pattern; Int fields are added
     * directly.
     */
    override fun hashCode(): Int {
        var result = spaceId.hashCode()
        result = 31 * result + ownerId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + memberCount
        result = 31 * result + role
        // A null avatarFid contributes 0, matching equals treating two nulls as the same.
        result = 31 * result + (avatarFid?.hashCode() ?: 0)
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + isPublic.hashCode()
        result = 31 * result + pinned.hashCode()
        result = 31 * result + topTime.hashCode()
        result = 31 * result + archived.hashCode()
        result = 31 * result + type
        result = 31 * result + quota
        result = 31 * result + status
        result = 31 * result + level
        result = 31 * result + lastActiveAt.hashCode()
        result = 31 * result + memberLimit
        result = 31 * result + assetCount
        result = 31 * result + previewAssetIds.hashCode()
        return result
    }
}
