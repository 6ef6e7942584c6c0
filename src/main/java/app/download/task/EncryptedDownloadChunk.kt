/*
 * One piece of an encrypted download: its id, size in bytes, byte offset and link.
 */
package app.download.task

data class EncryptedDownloadChunk(
    val id: Int,
    val size: Int,
    val offset: Long,
    val link: String
)
