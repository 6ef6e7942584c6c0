package app.download.task

/**
 * Receives the outcome of one download: repeated progress, then either error or success.
 */
interface DownloadCallback {
    /**
     * callback for download progress
     */
    fun onProgress(progress: DownloadProgress)

    /**
     * callback for download error
     */
    fun onError(e: Exception)

    /**
     * callback for download success
     */
    fun onSuccess(downloadPath: String)
}
