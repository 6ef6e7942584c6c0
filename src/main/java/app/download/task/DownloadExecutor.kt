/*
 * Adapts download events into DownloadCallback calls, and wraps byte counts into DownloadProgress
 * for progress events.
 */
package app.download.task

import app.util.Logger2

class DownloadExecutor(private val callback: DownloadCallback) : DownloadEventListener {

    override fun onError(e: Exception) {
        e.printStackTrace()
        callback.onError(e)
    }

    override fun onProgress(type: Int, finishedBytes: Long, totalBytes: Long) {
        // A new object is built for each event, so earlier progress values held by the callback
        // stay unchanged.
        val progress = DownloadProgress()
        progress.status = 2
        progress.finishedBytes = finishedBytes
        progress.totalBytes = totalBytes
        callback.onProgress(progress)
    }

    override fun onComplete(downloadPath: String) {
        Logger2.info("DownloadExecutor", "onComplete $downloadPath")
        callback.onSuccess(downloadPath)
    }
}
