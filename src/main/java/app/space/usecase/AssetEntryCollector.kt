/*
 * Gathers asset ids from a stream of asset changes and hands them to a suspended caller once the
 * shared pending map holds no entries.
 */
package app.space.usecase

import app.backup.task.AssetChange
import app.backup.task.BackupAsset
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AssetEntryCollector<T>(
    private val assetIds: MutableList<String>,
    private val pendingById: MutableMap<String, BackupAsset>,
    private val continuation: Continuation<List<String>>,
) : Consumer<T> {
    override fun accept(t: T) {
        val assetChange = t as AssetChange
        when (assetChange.changeType) {
            // Type 1 records the id and clears it from pending. Types 4 and 5 only clear it. Other
            // types change neither, but still reach the emptiness check.
            1 -> {
                this.assetIds.add(assetChange.assetId)
                this.pendingById.remove(assetChange.assetId)
            }
            4, 5 -> {
                this.pendingById.remove(assetChange.assetId)
            }
        }

        // Resume once every pending asset has been resolved
        if (this.pendingById.isEmpty()) {
            this.continuation.resume(this.assetIds)
        }
    }
}
