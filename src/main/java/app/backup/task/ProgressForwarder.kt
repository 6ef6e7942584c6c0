/*
 * Wraps an UploadListener as a function that forwards each progress update to onProgress.
 */
package app.backup.task

class ProgressForwarder(private val listener: UploadListener) : (UploadProgress) -> Unit {
    override fun invoke(progress: UploadProgress) {
        listener.onProgress(progress)
    }

}
