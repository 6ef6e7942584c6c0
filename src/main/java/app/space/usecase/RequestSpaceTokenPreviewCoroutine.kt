/*
 * Previews a space from an invite token, returning the repository's non-null result under a
 * nullable type.
 */
package app.space.usecase

import app.di.providers.SpacePreview

class RequestSpaceTokenPreviewCoroutine(
    private val inviteSpaceUseCase: GetInviteSpace,
    private val inviteToken: String
) {

    suspend fun execute(): SpacePreview? {
        return inviteSpaceUseCase.inviteRemoteRepository.requestSpaceTokenPreview(inviteToken)
    }

}
