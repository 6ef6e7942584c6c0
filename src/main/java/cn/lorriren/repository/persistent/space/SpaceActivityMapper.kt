/*
 * Converts ShareDraft objects to and from DbSpaceActivity rows, and reads DbRealActivity, which
 * pairs an activity row with its comment rows. Both directions on DbSpaceActivity use one pairing,
 * for instance cursor in caption and lastSyncAt in tagId, so all eight fields survive a round
 * trip. mapToReal sets only the four constructor fields and attaches the comments, leaving
 * lastSyncAt, dirty, memberIds and cursor at whatever ShareDraft's constructor gives them.
 */
package cn.lorriren.repository.persistent.space

import app.di.providers.ShareDraft

object SpaceActivityMapper {

    fun mapToDb(spaceActivities: List<ShareDraft>): List<DbSpaceActivity> {
        return spaceActivities.map { map(it) }
    }

    fun map(spaceActivity: ShareDraft): DbSpaceActivity {
        return DbSpaceActivity().apply {
            this.id = spaceActivity.spaceId
            this.creatorId = spaceActivity.userId
            this.createdAt = spaceActivity.version
            this.type = spaceActivity.pageSize
            this.deleted = spaceActivity.dirty
            this.tagId = spaceActivity.lastSyncAt
            this.likes = spaceActivity.memberIds
            this.caption = spaceActivity.cursor
        }
    }

    fun map(dbSpaceActivities: List<DbSpaceActivity>): List<ShareDraft> {
        return dbSpaceActivities.map { map(it) }
    }

    fun mapToReal(dbRealActivities: List<DbRealActivity>): List<ShareDraft> {
        return dbRealActivities.map { realActivity ->
            val dbSpaceActivity = realActivity.dbSpaceActivity
            val spaceActivity = ShareDraft(
                spaceId = dbSpaceActivity.id,
                userId = dbSpaceActivity.creatorId,
                version = dbSpaceActivity.createdAt,
                pageSize = dbSpaceActivity.type
            )
            // The comment rows go through the SpaceCommentMapper list overload, so items holds one
            // ActivityComment per row, in row order.
            val spaceComments = SpaceCommentMapper.map(realActivity.dbSpaceComments)
            spaceActivity.items = spaceComments
            // This is the lambda's last expression, so the result holds one ShareDraft per
            // DbRealActivity, in input order.
            spaceActivity
        }
    }

    fun map(dbSpaceActivity: DbSpaceActivity): ShareDraft {
        return ShareDraft(
            spaceId = dbSpaceActivity.id,
            userId = dbSpaceActivity.creatorId,
            version = dbSpaceActivity.createdAt,
            pageSize = dbSpaceActivity.type
        ).apply {
            // These four fields are set after construction because the constructor call takes only
            // four arguments; this block is where map differs from mapToReal.
            this.lastSyncAt = dbSpaceActivity.tagId
            this.dirty = dbSpaceActivity.deleted
            memberIds = dbSpaceActivity.likes
            cursor = dbSpaceActivity.caption
        }
    }
}
