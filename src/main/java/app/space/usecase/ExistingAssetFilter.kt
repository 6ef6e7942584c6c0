/*
 * Lets through only asset changes whose asset id is a key in the given map.
 */
package app.space.usecase

import app.backup.task.AssetChange
import app.backup.task.BackupAsset
import io.reactivex.functions.Predicate

class ExistingAssetFilter<T : Any>(
    private val entriesById: Map<String, BackupAsset>
) : Predicate<T> {
    override fun test(t: T): Boolean {
        // An item that is not an AssetChange fails this cast.
        val assetChange = t as AssetChange
        return this.entriesById.containsKey(assetChange.assetId)
    }
}
