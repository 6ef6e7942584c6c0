/*
 * Mutable progress record. speed is declared outside the constructor, so the generated equals,
 * hashCode and copy ignore it, and the toString override omits it too.
 */
package app.download.task

data class DownloadProgress(
    var status: Int = 0,
    var finishedBytes: Long = 0,
    var totalBytes: Long = 0,
    var title: String = "",
    var desc: String = "",
    var errCode: Int = 0
) {
    var speed = 0f

    override fun toString(): String {
        return "DownloadProgress(status=$status, finishedBytes=$finishedBytes, totalBytes=$totalBytes, title='$title', desc='$desc', errCode=$errCode)"
    }
}
