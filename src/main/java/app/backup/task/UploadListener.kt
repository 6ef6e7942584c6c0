/*
 * Callbacks through which an upload reports errors, progress and completion.
 */
package app.backup.task

interface UploadListener {
    fun onError(e: Exception)
    fun onProgress(progress: UploadProgress)
    fun onComplete()
}
