package app.space.repository

import app.di.providers.ShareDraft
import app.di.providers.Space2
import app.di.providers.SpaceKey
import app.di.providers.SpaceMemberInfo
import app.util.exception.InvitationTokenExpiredException

/**
 * Remote space operations; each one declares InvitationTokenExpiredException, so any call can fail
 * on an expired token.
 */
interface SpaceRemoteRepository {

    @Throws(InvitationTokenExpiredException::class)
    fun getSpaceByName(userId: Long, query: String): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun getSpaceByType(userId: Long, type: Int): Space2

    /**
     * 新建空间
     */
    @Throws(InvitationTokenExpiredException::class)
    fun createSpace(name: String): Space2

    /**
     * Copies the assets from the space fromId into spaceId; returns the cloud ids of the copies.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun shareAssets(spaceId: Long, assetIds: List<Long>, fromId: Long): List<Long>

    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceVisibility(spaceId: Long, pin: Boolean): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun getSpaceById(spaceId: Long, userId: Long): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun likeActivity(spaceId: Long, activityId: Long): Boolean

    @Throws(InvitationTokenExpiredException::class)
    fun unlikeActivity(spaceId: Long, activityId: Long): Boolean

    @Throws(InvitationTokenExpiredException::class)
    fun deleteActivity(spaceId: Long, activityId: Long): Boolean

    @Throws(InvitationTokenExpiredException::class)
    fun deleteComment(spaceId: Long, activityId: Long, commentId: Long): Boolean

    /**
     * Nullable, unlike getSpaceById, so callers must handle a missing result.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun getSpaceMember(spaceId: Long, userId: Long): Space2?

    @Throws(InvitationTokenExpiredException::class)
    fun deleteAssets(spaceId: Long, assetIds: List<Long>): Boolean

    /**
     * fileFid names an uploaded file to use as the avatar.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceAvatar(spaceId: Long, fileFid: String): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceName(spaceId: Long, name: String): Space2

    /**
     * Despite the name userId, the list passed here is a list of ids.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceAssets(spaceId: Long, userId: List<Long>): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun addSpaceMembers(spaceId: Long, memberIds: List<Long>): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceFlag(spaceId: Long, notify: Boolean): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun isSpaceAdmin(userId: Long): Boolean

    /**
     * Posts the assets with the caption as a new activity of the space; returns the activity with
     * its keys.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun postSpaceActivity(
        spaceId: Long,
        assetIds: List<Long>,
        caption: String,
        fromId: Long,
        type: Int
    ): Pair<ShareDraft, List<SpaceKey>>

    @Throws(InvitationTokenExpiredException::class)
    fun addComment(spaceId: Long, activityId: Long, content: String, replyTo: Long): Boolean

    /**
     * The second argument is an Int even though other user ids here are Long.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceLevel(spaceId: Long, userId: Int): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun getSpaceMembers(spaceId: Long): List<SpaceMemberInfo>

    @Throws(InvitationTokenExpiredException::class)
    fun setSpaceFlag(spaceId: Long, userId: Long, mute: Boolean): Boolean
}
