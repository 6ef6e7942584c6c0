/*
 * Orders faces by their asset's generatedAt, newest first; faces whose asset or time is missing
 * sort last.
 */
package app.asset.select

import app.analysis.model.FaceInfo
import app.asset.entry.AssetStore

class GeneratedAtComparator(private val assetStore: AssetStore) : Comparator<FaceInfo> {
    override fun compare(o1: FaceInfo, o2: FaceInfo): Int {
        return compareValues(assetStore.getAsset(o2.assetId)?.generatedAt, assetStore.getAsset(o1.assetId)?.generatedAt)
    }
}
