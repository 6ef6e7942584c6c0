/*
 * Tracks a download batch as three maps of item snapshots keyed by Long, plus an integer state.
 * equals and hashCode cover all three maps and the state. ItemSnapshot does not override equals,
 * so two tasks are equal only if their maps hold the very same snapshot instances.
 */
package app.download.task

import java.util.concurrent.ConcurrentHashMap

class DownloadTask {

    var state = 0

    val allItems = ConcurrentHashMap<Long, ItemSnapshot>()

    val remainItems = ConcurrentHashMap<Long, ItemSnapshot>()

    val errorItems = ConcurrentHashMap<Long, ItemSnapshot>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownloadTask

        if (allItems != other.allItems) return false
        if (remainItems != other.remainItems) return false
        if (errorItems != other.errorItems) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = allItems.hashCode()
        result = 31 * result + remainItems.hashCode()
        result = 31 * result + errorItems.hashCode()
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        return "state: $state, all = ${allItems.size}, remain = ${remainItems.size}, err = ${errorItems.size}"
    }

    /**
     * Copies only requestId and assetId, so a snapshot does not follow later changes to the item.
     */
    class ItemSnapshot(item: DownloadItem) {
        val requestId = item.requestId
        val assetId = item.assetId
    }

    // Once nothing remains: 4 if no item failed, 5 otherwise.
    fun updateState() {
        // While items remain, state keeps whatever value it has. Example: remain empty with 2
        // errors gives 5, and with 0 errors it gives 4.
        if (remainItems.isEmpty()) {
            state = if (errorItems.isEmpty()) 4 else 5
        }
    }
}
