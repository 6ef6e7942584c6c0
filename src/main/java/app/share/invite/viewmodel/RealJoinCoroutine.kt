package app.share.invite.viewmodel

import app.common.result.Result
import app.di.providers.Space2
import app.space.usecase.GetInviteSpaceApplyContinuation
import app.util.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加入 分享空间
 */
suspend fun InviteSpaceViewModel.realJoinSpaceByInviteCode(
    inviteSpaceCode: String?,
    callback: (Long) -> Unit
) {
    try {
        val space = withContext(Dispatchers.IO) {
            // A null invite code throws here and is caught below, which sets joinResult.
            GetInviteSpaceApplyContinuation(repository, inviteSpaceCode!!).invoke(this) as Space2
        }
        joinResult.value = Result(space)

        InviteSpaceViewModel.logAddToSpaceEvent(this)

        // The callback always runs on the main thread, after the result is published and the event
        // logged.
        withContext(Dispatchers.Main) {
            callback.invoke(space.spaceId)
        }
    } catch (e: Throwable) {
        Logger2.error(logTag, "Caught $e")
        e.printStackTrace()
        // Every failure reaches observers, so the screen always gets an outcome.
        joinResult.value = Result(e)

    }
}
