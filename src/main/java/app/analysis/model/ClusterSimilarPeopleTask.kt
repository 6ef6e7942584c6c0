/*
 * Runs the manager's similar-people clustering once through clusterSimilarExecutor.initClustering,
 * with a log entry before and after.
 */
package app.analysis.model

import app.util.Logger2

class ClusterSimilarPeopleTask(private val manager: CvManager) : Function0<Unit> {
    override fun invoke() {
        Logger2.debug("CvMgr", "clusterSimilarPeopleOneTime.start")
        manager.clusterSimilarExecutor.initClustering()
        Logger2.debug("CvMgr", "clusterSimilarOneTime.end")
    }
}
