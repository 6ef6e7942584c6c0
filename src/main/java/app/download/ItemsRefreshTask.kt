package app.download

/**
 * Loads the items of the given requests in chunks and hands them to [DownloadItemManager.persistItems]
 */
class ItemsRefreshTask(
    private val requestIds: List<Long>,
    private val manager: DownloadItemManager
) : () -> Unit {

    /**
     * Request ids are sent to the store in chunks of 100, so each getItems call receives at most
     * 100 ids; 250 ids make three calls.
     */
    override fun invoke() {
        requestIds.chunked(100).forEach { ids ->
            val items = manager.downloadTaskRepository.getItems(ids)
            // Each chunk is passed on before the next chunk is loaded.
            manager.persistItems(items)
        }
    }
}
