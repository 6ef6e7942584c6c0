/*
 * Calls the manager's clusterPeopleOnce each time it is invoked.
 */
package app.analysis.model

class ReleaseCvTask(private val manager: CvManager) : Function0<Unit> {
    override fun invoke() {
        manager.clusterPeopleOnce()
    }
}
