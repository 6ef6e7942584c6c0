/*
 * Once a downloaded file is ready, passes its save path and the item's source path to the media
 * file mover, using the application context.
 */
package app.backup.data

import app.download.listener.DownloadPathListener
import app.download.task.DownloadItem
import app.util.AppContextHolder
import app.util.Logger2
import app.util.MediaFileMover

class DownloadCompleteHandler : DownloadPathListener {
    override fun onFileReady(item: DownloadItem, savePath: String) {
        Logger2.debug("CompleteHandlerImpl", "doOnDownloadComplete")
        val context = AppContextHolder.context.applicationContext
        MediaFileMover.moveFile(context, savePath, item.sourcePath)
    }
}
