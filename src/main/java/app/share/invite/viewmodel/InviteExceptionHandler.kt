/*
 * A coroutine exception handler bound to one InviteSpaceViewModel, under whatever key the caller
 * supplies. It logs any uncaught exception with the view model's tag and resets spaceInfoLiveData.
 */
package app.share.invite.viewmodel

import app.util.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class InviteExceptionHandler(
    handler: CoroutineContext.Key<*>,
    private val viewModel: InviteSpaceViewModel
) : AbstractCoroutineContextElement(handler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger2.error(viewModel.logTag, "Caught $exception")

        // Clearing to null means observers see no space info, rather than a stale value, after a
        // failure.
        viewModel.spaceInfoLiveData.value = null
    }

}
