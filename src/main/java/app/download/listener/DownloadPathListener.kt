/*
 * Callback that receives a download item together with the local path of its file.
 */
package app.download.listener

import app.download.task.DownloadItem

interface DownloadPathListener {
    fun onFileReady(item: DownloadItem, path: String)
}
