/*
 * Receives error, completion and byte-progress events for one download.
 */
package app.download.task

interface DownloadEventListener {
    fun onError(e: Exception)
    fun onComplete(downloadPath: String)
    fun onProgress(type: Int, finishedBytes: Long, totalBytes: Long)
}
