/*
 * Declares the three outcomes a video compile reports: finished output with media paths, progress,
 * or failure codes.
 */
package app.callback

interface MakeVideoCallback {
    fun onSuccess(
        outputPath: String,
        mediaPaths: List<String>
    )

    fun onProgress(progress: Float)

    fun onError(errorCode: Int, subCode: Int, progress: Float, msg: String?)
}
