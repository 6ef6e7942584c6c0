package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import n.b.z.coroutine.CoroutineHelper

/**
 * A page's own coroutine scope on the IO pool; cancelling [job] stops everything launched in
 * [coroutineScope].
 */
class ScopeHolder {
    val job: Job = SupervisorJob()
    val coroutineScope: CoroutineScope = CoroutineHelper.createScope(job)
}
