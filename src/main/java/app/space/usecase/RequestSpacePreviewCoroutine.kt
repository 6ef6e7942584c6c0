package app.space.usecase

import app.di.providers.SpacePreview

/**
 * Previews a space from an invite token; expiry surfaces as InvitationTokenExpiredException.
 */
class RequestSpacePreviewCoroutine(
    private val inviteSpaceUseCase: GetInviteSpace,
    private val inviteToken: String
) {

    suspend fun execute(): SpacePreview? {
        return inviteSpaceUseCase.inviteRemoteRepository.requestSpacePreview(inviteToken)
    }

}
