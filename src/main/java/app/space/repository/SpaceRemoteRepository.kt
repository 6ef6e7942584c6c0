/*
 * Declares the server calls that change a space and its content: settings such as name, nickname,
 * cover, pin, mute, permissions, managers and owner, plus members, join applications, assets,
 * activities with their likes and comments, and deleting the space. Most updates return the space
 * as the server sends it back, while most deletes, likes and comment calls return only a Boolean.
 * Every method declares InvitationTokenExpiredException.
 */
package app.space.repository

import app.di.providers.ShareDraft
import app.di.providers.Space2
import app.di.providers.SpaceKey
import app.di.providers.SpaceMemberInfo
import app.util.exception.InvitationTokenExpiredException

interface SpaceRemoteRepository {

    /**
     * Sets the nickname used in spaceId and returns the space as the server sends it back.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceNickname(spaceId: Long, nickname: String): Space2

    /**
     * The Int permission is passed on without checks here.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateAddFeedPermission(spaceId: Long, permission: Int): Space2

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

    /**
     * mute true mutes and false unmutes; pinSpace follows the same Boolean pattern.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun muteSpace(spaceId: Long, mute: Boolean): Space2

    /**
     * Takes an existing asset id as the cover, while updateSpaceCoverImage sends the image itself
     * as Base64 text.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceCover(spaceId: Long, coverId: Long): Space2

    /**
     * Like, unlike and the activity and comment deletes below return only a Boolean, with no
     * updated activity.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun likeActivity(spaceId: Long, activityId: Long): Boolean

    @Throws(InvitationTokenExpiredException::class)
    fun unlikeActivity(spaceId: Long, activityId: Long): Boolean

    @Throws(InvitationTokenExpiredException::class)
    fun deleteActivity(spaceId: Long, activityId: Long): Boolean

    @Throws(InvitationTokenExpiredException::class)
    fun deleteComment(spaceId: Long, activityId: Long, commentId: Long): Boolean

    /**
     * Nullable, unlike the other updates, so callers must handle a missing result.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun transferSpaceOwner(spaceId: Long, newOwnerId: Long): Space2?

    @Throws(InvitationTokenExpiredException::class)
    fun deleteAssets(spaceId: Long, assetIds: List<Long>): Boolean

    /**
     * Renames the space.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceName(spaceId: Long, name: String): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceCoverImage(spaceId: Long, previewBase64: String): Space2

    /**
     * Makes exactly these members the space's managers.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateSpaceManagers(spaceId: Long, userIds: List<Long>): Space2

    /**
     * Removes several members in one call and, unlike the other deletes, returns the updated
     * space.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun deleteSpaceMembers(spaceId: Long, memberIds: List<Long>): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun pinSpace(spaceId: Long, pin: Boolean): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun deleteSpace(spaceId: Long): Boolean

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

    /**
     * Returns only a Boolean; the new comment itself is not returned.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun addComment(spaceId: Long, activityId: Long, content: String, replyTo: Long): Boolean

    /**
     * Whether joining needs a manager's approval (0 free, 1 approval).
     */
    @Throws(InvitationTokenExpiredException::class)
    fun updateJoinPermission(spaceId: Long, permission: Int): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun getSpaceMessages(spaceId: Long): List<SpaceMemberInfo>

    /**
     * isApproved chooses between accepting and rejecting userId's request to join spaceId.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun verifyJoinApplication(spaceId: Long, userId: Long, isApproved: Boolean): Boolean
}
