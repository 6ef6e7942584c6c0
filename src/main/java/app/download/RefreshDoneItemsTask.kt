/*
 * Deletes the store records of every DONE item returned by the store's DONE page.
 */
package app.download

/**
 * Hands the finished items to [DownloadItemManager.persistItems]
 */
class RefreshDoneItemsTask(private val owner: DownloadTaskMgr) : () -> Unit {

    override fun invoke() {
        val manager = owner.downloadItemMgr
        manager.persistItems(manager.downloadTaskRepository.getPage(DownloadItemManager.DONE))
    }
}
