/*
 * View model that owns a coroutine scope built from a supervisor job. A failing child does not
 * cancel its siblings, and onCleared cancels the job together with all of its children.
 */
package app.space.router

import androidx.lifecycle.ViewModel
import n.b.z.coroutine.CoroutineHelper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

open class CoroutineViewModel : ViewModel() {
    val supervisorJob: CompletableJob
    val scope: CoroutineScope

    init {
        supervisorJob = SupervisorJob()
        scope = CoroutineHelper.createScope(supervisorJob)
    }

    override fun onCleared() {
        supervisorJob.cancel()
    }
}
