package app.space.usecase

import app.di.providers.SpacePreview

/**
 * Previews a space from an invite code; expiry surfaces as InvitationTokenExpiredException.
 */
class RequestSpacePreviewCoroutine(
    private val inviteSpaceUseCase: GetInviteSpace,
    private val inviteCode: String
) {

    suspend fun execute(): SpacePreview? {
        return inviteSpaceUseCase.inviteRemoteRepository.requestSpacePreview(inviteCode)
    }

}
