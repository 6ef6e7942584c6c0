/*
 * Sends a local file to the backup server in resumable chunks and then registers it as an asset.
 * getChunkOffset asks the server how far an upload of a given md5 has got, and uploadFile sends
 * the single chunk that starts at a given offset. ChunkedUploadBody streams that chunk in small
 * slices, reporting progress after each one. uploadAsset then creates the asset record from the
 * md5 and metadata, including a Base64 thumbnail.
 */
package app.backup.data

import android.util.Base64
import app.analytics.Analytics
import app.backup.repository.BackupRepository
import app.backup.task.UploadProgress
import app.backup.task.UploadResult
import app.ext.toStatus
import app.ext.unwrap
import app.ext.unwrapValue
import app.network2.FileBody
import app.network.api.SpaceApi
import app.network.api.LorrirenApi
import app.prefs.AppPrefs
import app.space.SpaceContext
import app.util.Logger2
import app.util.monitor.ApiException
import n.b.z.monitor.ClientException
import cn.lorriren.domain.core.entity.AssetMeta
import cn.lorriren.network.data.createAsset
import cn.lorriren.network.entity.NAssetUploadRequest
import cn.lorriren.network.entity.NBusinessInfo
import cn.lorriren.network.entity.NTagItem
import cn.lorriren.utils.BitmapUtils
import common.util.ToastUtils
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.TimeZone

class BackupUploadRepository(
    private val spaceContext: SpaceContext
) : BackupRepository {

    private val backupApiClient: SpaceApi = LorrirenApi.getDefault()

    @Throws(ApiException::class)
    override fun getChunkOffset(md5: String, size: Long, offset: Long, assetSize: Long): Long {
        val response = backupApiClient.getChunkInfo(md5, size, offset, assetSize)
        return response.unwrap().data?.offset.unwrapValue()
    }

    @Throws(ApiException::class)
    override fun uploadFile(
        md5: String,
        size: Long,
        offset: Long,
        filePath: String,
        uploadProgress: UploadProgress,
        onProgress: (UploadProgress) -> Unit
    ) {
        val file = File(filePath)
        val fileLength: Long
        val end: Long
        // For a 70 MiB file, offset 30 MiB leaves 70-30-30 = 10 MiB, which is not under the 5 MiB
        // tail, so 30 MiB is sent and offset 60 MiB then sends the last 10. For a 63 MiB file,
        // offset 30 MiB leaves 3 MiB, so that call sends 33 MiB.
        if (offset > 0) {
            // a remainder shorter than the tail size is sent together with this chunk
            if (file.length() - offset - FILE_CHUNK_SIZE < FILE_PART_TAIL_SIZE || offset + FILE_CHUNK_SIZE > file.length()) {
                end = file.length()
                fileLength = file.length() - offset
            } else {
                end = offset + FILE_CHUNK_SIZE
                fileLength = FILE_CHUNK_SIZE
            }

        } else {
            // The first chunk is capped at FILE_CHUNK_SIZE and never absorbs a short tail, so a 33
            // MiB file goes as 30 MiB and then 3 MiB. In every branch fileLength equals end minus
            // offset.
            end = file.length().coerceAtMost(FILE_CHUNK_SIZE)
            fileLength = end
        }
        // The caller's size must match the file on disk now; a mismatch is logged to analytics and
        // fails before any bytes are sent.
        if (size != file.length()) {
            Analytics.logEvent("backupDataLengthInconsistent", size, file.length(), filePath, md5)
            throw ClientException.CLIENT_DATA_LENGTH_INCONSISTENT("文件长度不一致")
        }
        val request = ChunkedUploadBody(
            fileLength, offset, end, file, uploadProgress, onProgress
        )
        try {
            // The whole file length goes alongside the chunk offset; API errors are logged and
            // rethrown unchanged.
            backupApiClient.uploadChunk(md5, offset, file.length(), request).unwrap()
        } catch (e: ApiException) {
            Logger2.error("BackupUploadRepositoryImpl", e.toString())
            throw e
        }
    }

    override fun uploadAsset(md5: String, assetMeta: AssetMeta): UploadResult {
        // Only video frames use this configured size, while images use the fixed 1080 by 1920
        // bounds; a failed or unsupported thumbnail becomes an empty byte array.
        val maxSize = AppPrefs.getInstance().libraConfig.cvBitmapMaxSize
        val thumbnail = when {
            assetMeta.isImage -> BitmapUtils.loadImageAsJpeg(
                assetMeta.sourcePath, THUMBNAIL_MAX_WIDTH, THUMBNAIL_MAX_HEIGHT, assetMeta.orientation
            ) ?: ByteArray(0)
            assetMeta.isVideo -> BitmapUtils.videoFrameAsJpeg(assetMeta.sourcePath, maxSize, assetMeta.orientation)
                ?: ByteArray(0)
            else -> ByteArray(0)
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
        val encodedString = Base64.encodeToString(thumbnail, 0)
        val tagItems = mutableListOf<NTagItem>().apply {
            if (assetMeta.uploadTags.isNotEmpty()) {
                assetMeta.uploadTags.forEach {
                    // Both parts of every tag pair must be non-null, or the !! throws; the second
                    // is converted to a Long.
                    add(NTagItem(it.first!!, it.second!!.toLong()))
                }
            }
        }
        // Time zone is sent as the raw UTC offset in seconds without daylight saving, e.g. 28800
        // for UTC+8, and createdAt fills two time fields.
        val response = backupApiClient.uploadAsset(
            NAssetUploadRequest(
                spaceContext.spaceId,
                assetMeta.size,
                md5,
                assetMeta.createdAt,
                assetMeta.createdAt,
                assetMeta.sourcePath,
                null,
                null,
                assetMeta.format,
                null,
                null,
                TimeZone.getDefault().rawOffset / 1000L,
                assetMeta.width.toLong(),
                assetMeta.height.toLong(),
                assetMeta.orientation.toLong(),
                assetMeta.latitude,
                assetMeta.longitude,
                null,
                null,
                null,
                null,
                null,
                assetMeta.duration.toLong(),
                null,
                null,
                encodedString,
                assetMeta.mime,
                false,
                false,
                assetMeta.force,
                null,
                tagItems.toList(),
                NBusinessInfo(assetMeta.uploadBizTags.toList(), null, null, null)
            )
        )
        // A successful response with no data still fails, so an UploadResult is only built from
        // returned data.
        val data = response.unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("upload asset empty data")
        return UploadResult().apply {
            id = data.id.unwrapValue()
            Logger2.verbose("backupComplete", "$data")
            val asset = data.createAsset()
            Logger2.verbose("backupComplete,attach", "$asset")
            this.asset = asset
            status = data.status.toStatus()
        }
    }

    /**
     * Streams the byte range from start up to end of the file as the request body; contentLength
     * must equal end minus start, as uploadFile arranges.
     */
    internal class ChunkedUploadBody(
        private val contentLength: Long,
        private val start: Long,
        private val end: Long,
        private val file: File,
        private val uploadProgress: UploadProgress,
        private val onProgress: (UploadProgress) -> Unit
    ) : FileBody {

        @Throws(Exception::class)
        override fun writeTo(out: OutputStream) {
            var cursor = start
            while (cursor < end) {
                // Reads at most 256 KiB per pass, so a 30 MiB chunk is written in 120 slices, each
                // followed by a progress callback.
                val size = (end - cursor).coerceAtMost(FILE_PART_BUFFER_SIZE).toInt()
                val buffer = file.readBytes(cursor, size)
                out.write(buffer!!)
                cursor += size
                // Holds the absolute file position, not the count sent in this chunk.
                uploadProgress.uploadedBytes = cursor
                onProgress.invoke(uploadProgress)
            }
        }

        /**
         * Opens a fresh channel per slice and reads at the absolute offset; a short read is
         * trimmed to the bytes read, and any failure prints its trace and returns null.
         */
        private fun File.readBytes(offset: Long, size: Int): ByteArray? {
            var channel: FileChannel? = null
            return try {
                channel = FileInputStream(this).channel
                val buffer = ByteBuffer.allocate(size)
                val readSize = channel.read(buffer, offset)
                if (readSize < size) {
                    return buffer.array().copyOfRange(0, readSize)
                }
                buffer.array()
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } finally {
                ToastUtils.closeQuietly(channel)
            }
        }

        override fun length(): Long = contentLength

        override fun mimeType(): String {
            return "unknown"
        }

        override fun fileName(): String {
            return ""
        }
    }

    private companion object {
        const val FILE_CHUNK_SIZE = 31457280L
        const val FILE_PART_TAIL_SIZE = 5242880L
        const val FILE_PART_BUFFER_SIZE = 262144L
        const val THUMBNAIL_MAX_WIDTH = 1080
        const val THUMBNAIL_MAX_HEIGHT = 1920
    }
}
