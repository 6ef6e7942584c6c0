/*
 * Converts Space2 objects to and from DbSpace rows. Most fields are copied under one fixed
 * field-to-column pairing used in both directions. The preview asset ids are stored as a JSON
 * string and parsed back into a List of Long. The quota column is written as -1 on every save and
 * is never read back, while Space2.quota is kept in the assetsSize column instead.
 */
package cn.lorriren.repository.persistent.space

import app.di.providers.Space2
import app.util.JsonUtils
import com.google.gson.reflect.TypeToken

object SpaceMapper {
    fun mapToDb(spaces: List<Space2>): List<DbSpace> {
        return spaces.map { map(it) }
    }

    fun map(space: Space2): DbSpace {
        // The row is built with a no-argument constructor and filled by assignment, so any column
        // not assigned here keeps DbSpace's default.
        return DbSpace().apply {
            this.id = space.spaceId
            this.ownerId = space.ownerId
            this.name = space.name
            this.nickName = space.nickname
            this.level = space.memberCount
            this.type = space.role
            this.avatarUrl = space.avatarFid
            this.createdAt = space.updatedAt
            this.deleted = space.isPublic
            this.members = space.type

            this.assetsSize = space.quota
            this.pin = space.pinned
            this.pinAt = space.topTime
            this.mute = space.archived
            this.unread = space.status
            this.unreadAll = space.level
            this.quota = -1
            this.usage = space.createdAt
            this.updateTime = space.lastActiveAt
            this.permissionAddActivity = space.memberLimit
            this.joinApplyPermission = space.assetCount

            // The JSON written here is what map(dbSpace) parses with a List of Long TypeToken, so
            // the element type must stay Long on both sides.
            this.previewAssets = JsonUtils.toJson(space.previewAssetIds)
        }
    }

    fun map(dbSpaces: List<DbSpace>): List<Space2> {
        return dbSpaces.map { map(it) }
    }

    fun map(dbSpace: DbSpace): Space2 {
        // If fromJson returns null, the elvis operator substitutes an empty list, so Space2 always
        // receives a non-null previewAssetIds.
        val previewAssetsJson = JsonUtils.fromJson<List<Long>>(
            dbSpace.previewAssets,
            object : TypeToken<List<Long>>() {}.type
        ) ?: emptyList()

        // Each argument reads the column its field was written to in map(space); for instance
        // level comes from unreadAll, status from unread and createdAt from usage.
        return Space2(
            spaceId = dbSpace.id,
            ownerId = dbSpace.ownerId,
            name = dbSpace.name,
            nickname = dbSpace.nickName,
            memberCount = dbSpace.level,
            role = dbSpace.type,
            avatarFid = dbSpace.avatarUrl,
            updatedAt = dbSpace.createdAt,
            isPublic = dbSpace.deleted,
            type = dbSpace.members,
            pinned = dbSpace.pin,
            topTime = dbSpace.pinAt,
            archived = dbSpace.mute,
            status = dbSpace.unread,
            level = dbSpace.unreadAll,
            quota = dbSpace.assetsSize,
            createdAt = dbSpace.usage,
            lastActiveAt = dbSpace.updateTime,
            memberLimit = dbSpace.permissionAddActivity,
            assetCount = dbSpace.joinApplyPermission,
            previewAssetIds = previewAssetsJson
        )
    }
}
