/*
 * Space view model that also owns a coroutine scope built from its own supervisor job. Clearing it
 * disposes the Rx subscriptions and cancels that job, which stops the coroutines started in that
 * scope.
 */
package app.space.router

import app.space.SpaceContext
import n.b.z.coroutine.CoroutineHelper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

open class CoroutineSpaceViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val supervisorJob: CompletableJob
    val scope: CoroutineScope

    init {
        supervisorJob = SupervisorJob()
        scope = CoroutineHelper.createScope(supervisorJob)
    }

    override fun onCleared() {
        disposables.dispose()
        supervisorJob.cancel()
    }
}
