/*
 * Joins a space with an invite token on the server, saves the returned space to the local
 * repository, then returns it.
 */
package app.space.usecase

import app.di.providers.Space2

class ApplyTokenSpaceCoroutine(
    private val inviteSpaceUseCase: GetInviteSpace,
    private val inviteToken: String,
    private val spaceId: Long
) {

    suspend fun execute(): Space2 {
        val space = inviteSpaceUseCase.inviteRemoteRepository.applyTokenSpace(inviteToken, spaceId)
        inviteSpaceUseCase.spaceRepository.saveSpaces(listOf(space))
        return space
    }

}
