/*
 * Looks up encrypted download info for a cloud id, and may return null.
 */
package app.download.listener

import app.download.task.EncryptedDownloadInfo

interface EncryptedInfoSource {
    fun fetchEncryptedInfo(cloudId: Long): EncryptedDownloadInfo?
}
