/*
 * Splits cloud asset entries into batches of 50 and passes each batch, as a CloudCvInfoTask, to
 * the manager's runIfNotStopped.
 */
package app.analysis.model

import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry

class CloudCvInfoDispatchTask(private val manager: CvManager, private val assetEntries: List<AssetEntry>) :
    Function0<Unit> {
    override fun invoke() {
        // The list cannot be null here, so only emptiness is checked, and an empty list is logged
        // before returning.
        if (assetEntries.isEmpty()) {
            Logger2.debug("CvMgr", "getCloudCvInfos list empty")
            return
        }
        Logger2.debug("CvMgr", "getCloudCvInfos:" + assetEntries.size)
        val partitions = assetEntries.chunked(50)
        for (partition in partitions) {
            manager.runIfNotStopped(CloudCvInfoTask(manager, partition))
        }
    }
}
