/*
 * Fetches invite data for one space from the server and returns it without storing anything
 * locally.
 */
package app.space.usecase

import app.di.providers.InviteSpace

class InviteSpaceCoroutine(
    private val inviteSpaceUseCase: GetInviteSpace,
    private val spaceId: Long
) {

    suspend fun execute(): InviteSpace {
        return inviteSpaceUseCase.inviteRemoteRepository.getInviteSpace(spaceId)
    }
}
