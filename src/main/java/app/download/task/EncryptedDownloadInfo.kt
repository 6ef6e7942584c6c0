/*
 * Bundles a cloud id, token bytes and a chunk list. equals and hashCode are overridden because a
 * data class would compare the ByteArray by reference. Here contentEquals and contentHashCode
 * compare the bytes, and chunks compare with list equality.
 */
package app.download.task

data class EncryptedDownloadInfo(
    val cloudId: Long,
    val token: ByteArray,
    val chunks: List<EncryptedDownloadChunk>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptedDownloadInfo

        if (cloudId != other.cloudId) return false
        if (!token.contentEquals(other.token)) return false
        if (chunks != other.chunks) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cloudId.hashCode()
        result = 31 * result + token.contentHashCode()
        result = 31 * result + chunks.hashCode()
        return result
    }
}
