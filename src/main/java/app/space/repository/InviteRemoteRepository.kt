package app.space.repository

import app.di.providers.InviteSpace
import app.di.providers.Space2
import app.di.providers.SpacePreview
import app.di.providers.SpaceToken
import app.util.exception.InvitationTokenExpiredException

/**
 * Every call may throw InvitationTokenExpiredException, so callers must handle an expired
 * invitation on each request.
 */
interface InviteRemoteRepository {
    @Throws(InvitationTokenExpiredException::class)
    fun requestSpacePreview(token: String): SpacePreview

    @Throws(InvitationTokenExpiredException::class)
    fun requestSpaceTokenPreview(token: String): SpacePreview

    @Throws(InvitationTokenExpiredException::class)
    fun requestSpaceToken(spaceId: Long): SpaceToken

    @Throws(InvitationTokenExpiredException::class)
    fun getInviteSpace(spaceId: Long): InviteSpace

    /**
     * Returns the joined space; ApplyTokenSpaceCoroutine passes a space id as the second argument.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun applyTokenSpace(token: String, userId: Long): Space2

    @Throws(InvitationTokenExpiredException::class)
    fun getSpaceByInviteToken(token: String): Space2
}
