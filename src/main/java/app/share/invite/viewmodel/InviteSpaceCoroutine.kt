/*
 * Runs the invite-space use case for the given space id on the IO dispatcher, then stores its
 * result in spaceInfoLiveData back in the caller's context.
 */
package app.share.invite.viewmodel

import app.space.usecase.InviteSpaceCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InviteSpaceViewModel.inviteSpace(spaceId: Long) {
    spaceInfoLiveData.value = withContext(Dispatchers.IO) {
        InviteSpaceCoroutine(repository, spaceId).execute()
    }
}
