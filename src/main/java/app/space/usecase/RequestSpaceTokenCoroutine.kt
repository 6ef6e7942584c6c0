/*
 * Requests a SpaceToken for one space from the server and returns it without storing anything.
 */
package app.space.usecase

import app.di.providers.SpaceToken

class RequestSpaceTokenCoroutine(
    private val inviteSpaceUseCase: GetInviteSpace,
    private val spaceId: Long
) {

    suspend fun execute(): SpaceToken {
        return inviteSpaceUseCase.inviteRemoteRepository.requestSpaceToken(spaceId)
    }

}
