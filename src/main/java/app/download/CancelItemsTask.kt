/*
 * Cancels the download items of the given asset ids, 100 ids per batch. Each batch looks up the
 * matching items, cancels each by request id, sets them to state 5 and drops ended items.
 */
package app.download

import app.util.Logger2

class CancelItemsTask(
    private val assetIds: List<String>,
    private val downloadItemMgr: DownloadItemManager,
) : () -> Unit {
    override fun invoke() {
        assetIds.chunked(100).forEach {
            val idToItems = downloadItemMgr.getItemsByAssetIds(it)

            val toDelete = it.flatMap { assetId ->
                idToItems.filter { it.assetId == assetId }
            }

            val itemIds = toDelete.map { it.requestId }

            // Read before the cancelItem calls below, so updateState gets the items as they were
            // before cancelling.
            val needCancel = downloadItemMgr.getItems(itemIds)

            itemIds.forEach {
                Logger2.debug(downloadItemMgr.TAG, "cancelItems: $it")
                downloadItemMgr.cancelItem(it)
            }

            downloadItemMgr.updateState(5, needCancel)
            downloadItemMgr.removeEndedItems()
        }
    }

}
