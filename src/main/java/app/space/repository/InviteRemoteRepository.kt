/*
 * Declares the server calls for joining a space by invitation: previewing it by invite code or
 * token, fetching a token or invite data for a space id, and joining by token or by code. Every
 * method declares InvitationTokenExpiredException.
 */
package app.space.repository

import app.di.providers.InviteSpace
import app.di.providers.Space2
import app.di.providers.SpacePreview
import app.di.providers.SpaceToken
import app.util.exception.InvitationTokenExpiredException

interface InviteRemoteRepository {
    @Throws(InvitationTokenExpiredException::class)
    fun requestSpacePreview(inviteCode: String): SpacePreview

    @Throws(InvitationTokenExpiredException::class)
    fun requestSpaceTokenPreview(token: String): SpacePreview

    @Throws(InvitationTokenExpiredException::class)
    fun requestSpaceToken(spaceId: Long): SpaceToken

    @Throws(InvitationTokenExpiredException::class)
    fun getInviteSpace(spaceId: Long): InviteSpace

    /**
     * Returns the joined space.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun applyTokenSpace(token: String, spaceId: Long): Space2

    /**
     * Joins by invite code alone, without a space id.
     */
    @Throws(InvitationTokenExpiredException::class)
    fun applyInviteSpace(inviteCode: String): Space2
}
