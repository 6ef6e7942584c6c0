/*
 * Splits a list of cloud asset entries into batches of 50 and passes each batch, as a
 * CloudFaceTask, to the manager's runIfNotStopped.
 */
package app.analysis.model

import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry

class CloudCvDispatchTask(private val manager: CvManager, private val assetEntries: List<AssetEntry>?) : Function0<Unit> {
    override fun invoke() {
        if (assetEntries == null) {
            Logger2.debug("CvMgr", "cvCloudAssets list null")
            return
        }
        Logger2.debug("CvMgr", "cvCloudAssets:" + assetEntries.size)

        // 120 entries give batches of 50, 50 and 20, and an empty list gives no batches.
        val partitions = assetEntries.chunked(50)

        for (partition in partitions) {
            manager.runIfNotStopped(CloudFaceTask(manager, partition))
        }
    }
}
