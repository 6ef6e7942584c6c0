/*
 * Checks that belleRixRepository is ready, then queues one LocalCvTask per local asset entry
 * through runIfNotStopped and finally calls startAnalysis. A null list is logged and returns
 * before the readiness check.
 */
package app.analysis.model

import app.util.Logger2
import n.b.z.monitor.ClientException
import cn.lorriren.domain.core.entity.AssetEntry

/**
 * cv local asset list
 */
class LocalCvTask2(private val manager: CvManager, private val assetEntries: List<AssetEntry>?) : Function0<Unit> {
    override fun invoke() {
        if (assetEntries == null) {
            Logger2.debug("CvMgr", "cvLocalAssets list null")
            return
        }
        Logger2.debug("CvMgr", "cvLocalAssets:" + assetEntries.size)
        Logger2.debug("CvMgr", "initCv")
        val initCv = manager.belleRixRepository.isReady()
        if (!initCv) {
            Logger2.error("CvMgr", "belleRixRepository.initCv() false")
        }
        // When the repository is not ready, an error is logged and a ClientException is thrown, so
        // no entry is queued and startAnalysis is never reached.
        if (!initCv) {
            throw ClientException.create("load model file invalid")
        }
        assetEntries.forEach { assetEntry ->
            manager.runIfNotStopped(LocalCvTask(manager, assetEntry))
        }

        // 资源释放
        Logger2.debug("CvMgr", "releaseCv")
        // This runs after every entry has been handed to runIfNotStopped.
        manager.belleRixRepository.startAnalysis()
    }
}
