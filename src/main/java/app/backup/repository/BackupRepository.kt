/*
 * Declares the server side of a backup upload: reading how far a chunked upload has got, sending
 * one chunk with progress callbacks, and creating the asset record by md5.
 */
package app.backup.repository

import app.backup.task.UploadProgress
import app.backup.task.UploadResult
import app.util.monitor.ApiException
import cn.lorriren.domain.core.entity.AssetMeta

interface BackupRepository {
    @Throws(ApiException::class)
    fun getChunkOffset(md5: String, size: Long, offset: Long, assetSize: Long): Long

    @Throws(ApiException::class)
    fun uploadFile(
        md5: String,
        size: Long,
        offset: Long,
        filePath: String,
        uploadProgress: UploadProgress,
        onProgress: (UploadProgress) -> Unit,
    )

    fun uploadAsset(md5: String, assetMeta: AssetMeta): UploadResult
}
