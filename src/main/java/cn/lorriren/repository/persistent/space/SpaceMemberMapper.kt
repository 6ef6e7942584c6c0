/*
 * Converts SpaceMember objects to and from DbSpaceMember rows, singly or as lists. Each of the
 * seven fields is copied to the column of the same name and back, so a round trip keeps every
 * value. The list overloads map element by element and keep input order.
 */
package cn.lorriren.repository.persistent.space

import app.di.providers.SpaceMember

object SpaceMemberMapper {

    fun mapToDb(spaceMembers: List<SpaceMember>): List<DbSpaceMember> {
        return spaceMembers.map { map(it) }
    }

    /**
     * The row starts from a no-argument constructor, so any DbSpaceMember column not assigned here
     * keeps its default value.
     */
    fun map(spaceMember: SpaceMember): DbSpaceMember {
        return DbSpaceMember().apply {
            this.userId = spaceMember.userId
            this.nickname = spaceMember.nickname
            this.level = spaceMember.level
            this.createAt = spaceMember.createAt
            this.avatarFid = spaceMember.avatarFid
            this.deleted = spaceMember.deleted
            this.membership = spaceMember.membership
        }
    }

    fun map(dbSpaceMembers: List<DbSpaceMember>): List<SpaceMember> {
        return dbSpaceMembers.map { map(it) }
    }

    /**
     * The createAt column holds createAt. Both directions must pair all seven fields identically
     * for a round trip.
     */
    fun map(dbSpaceMember: DbSpaceMember): SpaceMember {
        // Named arguments let this order differ from the write side, where createAt comes before
        // avatarFid, without changing which value lands in which field.
        return SpaceMember(
            userId = dbSpaceMember.userId,
            nickname = dbSpaceMember.nickname,
            level = dbSpaceMember.level,
            avatarFid = dbSpaceMember.avatarFid,
            createAt = dbSpaceMember.createAt,
            deleted = dbSpaceMember.deleted,
            membership = dbSpaceMember.membership
        )
    }
}
