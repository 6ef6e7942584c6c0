/*
 * Receives an integer progress value during a load.
 */
package app.preview.image

interface ProgressListener {

    fun onProgress(progress: Int)

}
