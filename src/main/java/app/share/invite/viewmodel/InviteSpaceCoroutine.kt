package app.share.invite.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InviteSpaceViewModel.inviteSpace(spaceId: Long) {
    // The network call runs on IO, while the result is assigned back in the caller's context.
    inviteSpaceResult.value = withContext(Dispatchers.IO) {
        inviteSpaceUseCase.inviteSpace(spaceId)
    }
}
