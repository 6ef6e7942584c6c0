/*
 * Uploads one local asset to a backup space in resumable chunks, then registers it with the
 * server, and reports progress, completion and errors to an UploadListener. The companion's
 * uploadAsset finds the asset and its file path, checks the file on disk and its hash, and builds
 * an UploadContext. It then attaches the caller's FutureTask and runs doUpload. doUpload asks the
 * server for the stored offset, sends the rest of the file, retries failed chunk and completion
 * calls after a delay, and writes the server's asset back into the local store. Some error codes
 * make the path's local entry get rebuilt, and upload-phase failures that are not cancellations go
 * to analytics with timing data.
 */
package app.backup.task

import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import app.backup.repository.BackupRepository
import app.domain.repository.AlbumStore
import app.domain.repository.AssetExtraInfoRepository
import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetStore
import app.asset.entry.LocalEntryStore
import app.asset.entry.TagStore
import app.space.SpaceContext
import app.util.AppContextHolder
import app.util.DateUtils
import app.util.FileUtils2
import app.util.HashResult
import app.media.ImportUtils
import app.util.Logger2
import app.analytics.Analytics
import app.util.monitor.ApiException
import n.b.z.monitor.ClientException
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetMeta
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.Tag
import common.util.ToastUtils
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.concurrent.FutureTask

/**
 * Holds the stores and repositories one upload needs; the companion's uploadAsset receives the
 * instance explicitly and does all the work through it.
 */
class UploadExecutor internal constructor(
    private val assetEntryMgr: AssetEntryMgr,
    private val tagStore: TagStore,
    private val spaceContext: SpaceContext,
    private val backupUploadRepository: BackupRepository,
    private val assetStore: AssetStore,
    private val localEntryStore: LocalEntryStore,
    private val albumRepository: AlbumStore,
    private val assetExtraRepository: AssetExtraInfoRepository

) {

    companion object {
        /**
         * currentTask.element must already hold the running FutureTask, because it is dereferenced
         * with !! before the upload and again in the failure path. A given path takes priority
         * over the asset's first entry path. Preparation failures go to onError, a true result
         * goes to onComplete, and a cancelled run is only logged.
         */
        fun uploadAsset(
            executor: UploadExecutor,
            assetId: String,
            path: String?,
            uploadListener: UploadListener,
            currentTask: Ref.ObjectRef<FutureTask<Any>?>,
            uploadMode: Int
        ) {
            // Declared outside the try so the catch block can rebuild the entry for any path
            // resolved before the failure; it stays null if the asset lookup or path resolution
            // failed.
            var dirtyPath: String? = null
            val uploadContext = try {
                val asset = executor.assetStore.getAsset(assetId)
                    ?: throw ClientException.assetEntryNotExist("UploadExecutor:asset not exist")
                val resourcePath = path ?: asset.firstEntry?.resourcePath
                ?: throw ClientException.assetEntryNotExist("upload path is null")
                dirtyPath = resourcePath
                Logger2.debug("UploadExecutor", "makeSureAssetEntryExist $resourcePath")
                // A missing or unreadable file returns false and becomes fileNotFound here; a size
                // mismatch throws from inside the check instead.
                if (!executor.hasValidLocalFile(resourcePath, asset.size)) {
                    throw ClientException.fileNotFound("$resourcePath hasValidLocalFile false")
                }
                val localId = asset.localId
                // Throws with code 16009 when the hash key does not match the asset's localId.
                val hashResult = executor.getHashResult(localId, resourcePath)
                if (TextUtils.isEmpty(hashResult.key)) {
                    throw ClientException.fileNotFound("$resourcePath cannot hash result")
                }
                // The hash value, parsed as a Long, becomes the crc passed to getChunkOffset.
                UploadContext(asset, resourcePath, hashResult.value!!.toLong())
            } catch (exception: Exception) {
                Logger2.error("UploadExecutor", exception.message.toString())
                // Rebuilds the entry only for an ApiException with a re-import code, and only once
                // a path has been resolved.
                if (exception is ApiException && dirtyPath != null && executor.needsReimport(exception)) {
                    executor.reImport(dirtyPath)
                }

                uploadListener.onError(exception)
                // Null makes the elvis below return without uploading.
                null
            }?: return

            // Must be set before doUpload, which reads task at every cancellation check; reading
            // the lateinit field earlier would throw.
            uploadContext.task = currentTask.element!!

            try {
                val result = executor.doUpload(uploadContext, assetId, uploadListener, uploadMode)
                // False means doUpload stopped on cancellation, so onComplete is not called.
                if (result) uploadListener.onComplete() else
                    Logger2.debug("UploadExecutor", "task is canceled")
            } catch (throwable: Throwable) {
                Logger2.error("UploadExecutor", "$throwable: ${throwable.message}")
                // Re-import runs even when the task turns out to be cancelled.
                if (executor.needsReimport(throwable)) {
                    executor.reImport(uploadContext.resourcePath)
                }

                // A cancelled task ends here, with no analytics and no onError.
                if(executor.isTaskCanceled(currentTask.element!!)) {
                    Logger2.debug("UploadExecutor", "task is canceled, skip")
                    return
                }

                val size = uploadContext.asset.size
                val mime = uploadContext.asset.mime
                var period = -1L
                var speed = 0.0f

                // Elapsed time comes from the timer doUpload starts under this thread's name; if
                // the lookup fails, period stays -1 and speed 0. For 2048 bytes over 2000 elapsed,
                // speed is (2048/1024)/(2000/1000) = 1.0.
                try {
                    period = Analytics.getElapsed("singleAssetBackupResult", Thread.currentThread().name)
                    speed = (size / 1024.0F) / (period / 1000.0F)
                } catch (exception: Exception) {
                    Logger2.error("UploadExecutor", exception.message)
                }

                // Non-API failures report error code -1 with the raw message.
                val (errorCode, errorMsg) = if (throwable is ApiException) {
                    throwable.errorCode to throwable.humanMsg
                } else {
                    -1 to throwable.message
                }
                // Same field order as reportSuccess, with an empty string in the server id slot.
                val params = arrayOf(
                    executor.spaceContext.spaceId, errorCode, errorMsg, period, "",
                    assetId, size, speed, mime, uploadMode)
                Analytics.reportEvent("singleAssetBackupResult", *params)

                // Throwables that are not Exceptions are logged and reported but not passed on,
                // because onError accepts only Exception.
                if (throwable is Exception) {
                    uploadListener.onError(throwable)
                }
            }
        }
    }

    /**
     * Drops the stored local entry for the path, then asks the entry manager to build the asset
     * from that path again.
     */
    private fun reImport(path: String) {
        Logger2.debug("UploadExecutor", "reImport $path")
        val paths = listOf(path)
        localEntryStore.removeEntries(paths)
        assetEntryMgr.getOrCreateAssetByPaths(paths)
        Logger2.debug("UploadExecutor", "reImport $path done")
    }

    /**
     * Returns true once the asset is registered, false when a checkpoint sees cancellation, and
     * throws when retries run out or an error is not retried. The chunk phase and the completion
     * phase each keep their own retry counter.
     */
    private fun doUpload(uploadContext: UploadContext, assetId: String, uploadListener: UploadListener, uploadMode: Int): Boolean {
        val uploadProgress = UploadProgress()
        uploadProgress.total = uploadContext.asset.size
        // Sends a first update with total set before any network call.
        uploadListener.onProgress(uploadProgress)
        if (isTaskCanceled(uploadContext.task)) {
            Logger2.info("UploadExecutor", "current task has been canceled, skip!!")
            return false
        }
        // An empty file completes without contacting the server or starting the timer.
        if (uploadContext.asset.size == 0L) {
            Logger2.info("UploadExecutor", "current asset file length = 0 , skip!!")
            uploadListener.onComplete()
            return true
        }
        // Keyed by thread name, so getElapsed must run on this same thread to find the timer.
        Analytics.startTimer("singleAssetBackupResult", Thread.currentThread().name)
        var chunkUploadRetryCount = 0
        // Each pass asks the server how much is stored and resumes from there. With size 1000 and
        // offset 400, the upload starts at 400; an offset of 1000 leaves the loop.
        while (true) {
            val offset = backupUploadRepository.getChunkOffset(uploadContext.asset.md5, uploadContext.asset.size, spaceContext.spaceId, uploadContext.crc)
            Logger2.info("UploadExecutor", "getChunk offset: $offset")
            if (offset == uploadContext.asset.size) {
                break
            }
            uploadProgress.offset = offset
            uploadListener.onProgress(uploadProgress)
            // A successful uploadFile leaves the loop without checking the offset again; only
            // ApiException is caught, so other exceptions propagate at once.
            try {
                backupUploadRepository.uploadFile(uploadContext.asset.md5, uploadContext.asset.size, uploadProgress.offset, uploadContext.resourcePath, uploadProgress, ProgressForwarder(uploadListener))
                Logger2.info("UploadExecutor", "post complete!!")
            } catch (e: ApiException) {
                // Failures one to three raise the counter to 3, and the fourth counted failure
                // rethrows, so there are at most four counted attempts.
                if (isTaskCanceled(uploadContext.task) || chunkUploadRetryCount == 3) {
                    throw e
                }
                // 20209 and re-import errors are not retried; 20225 retries without counting or waiting
                Logger2.debug("UploadExecutor", "shouldNotRetry:" + (e.errorCode == 20209))
                if (e.errorCode == 20209) {
                    throw e
                }
                if (needsReimport(e)) {
                    throw e
                }
                if (e.errorCode != 20225) {
                    chunkUploadRetryCount++
                    Logger2.warn("UploadExecutor", "getChunkAndUpload catch $e, retry: $chunkUploadRetryCount")
                    // The delay comes from getRetryDelay for the current attempt count.
                    SystemClock.sleep(ToastUtils.getRetryDelay(chunkUploadRetryCount).toLong())
                }
                // Every retried error returns to getChunkOffset, so the next attempt starts from
                // the server's current offset.
                continue
            }
            break
        }
        // Checked again before registering, so a task cancelled during the chunk upload never
        // registers the asset.
        if (isTaskCanceled(uploadContext.task)) {
            return false
        }
        var completeUploadRetryCount = 0
        while (true) {
            try {
                // Registers the uploaded file by md5 with its metadata; this loop ends only by
                // returning true or throwing.
                val assetResult = backupUploadRepository.uploadAsset(uploadContext.asset.md5, buildAssetMeta(uploadContext, uploadMode))
                // Copies the asset's tags onto the returned asset, except album, secret album and
                // favorite tags; an id with no stored tag falls back to type 1 before this check.
                uploadContext.asset.tagsArray?.also {
                    for (tagId in it) {
                        val tag = tagStore.getTag(tagId)
                        val tagType = tag?.type ?: 1
                        if (tagType == Tag.TYPE_ALBUM || tagType == Tag.TYPE_ALBUM_SECRET || tagType == Tag.TYPE_FAVORITE) {
                            continue
                        }
                        assetResult.asset.insertTagTemp(tagId)
                    }
                }
                // Writes the server's asset back into the local store under its localId.
                val req = AssetsEditReq.UpdateLocalStatus(assetResult.asset.localId, assetResult.asset)
                assetStore.editAssets(listOf(req))
                Logger2.info("UploadExecutor", "UploadExecutor.onComplete, ${Thread.currentThread().name}")
                reportSuccess(assetResult.id, assetId, uploadContext.asset.size, uploadContext.asset.mime, uploadMode)
                return true
            } catch (e: ApiException) {
                // Same limit of four attempts as the chunk loop; 20204 is never retried, and,
                // unlike the chunk loop, re-import codes are retried here.
                if (isTaskCanceled(uploadContext.task) || completeUploadRetryCount == 3 || e.errorCode == 20204) {
                    throw e
                }
                completeUploadRetryCount++
                SystemClock.sleep(ToastUtils.getRetryDelay(completeUploadRetryCount).toLong())
                Logger2.warn("UploadExecutor",  "completeUpload catch $e, retry: $completeUploadRetryCount")
            }
        }
    }

    /**
     * isInterrupted only reads the flag, so an interrupt stays set for later checks.
     */
    private fun isTaskCanceled(currentTask: FutureTask<Any>): Boolean {
        return currentTask.isCancelled ||Thread.currentThread().isInterrupted
    }

    /**
     * hasValidLocalFile and getHashResult throw ClientException with 16000 and 16009, two of these
     * codes.
     */
    private fun needsReimport(e: Throwable): Boolean {
        return when (e) {
            is ApiException ->
                (e.errorCode == 20223 ||
                        e.errorCode == 16000 ||
                        e.errorCode == 16009)
            else -> false
        }
    }

    /**
     * Logs the success event in the same slots as the failure report, with code 0, the message
     * "success" and the server id; period and speed fall back to -1 and 0 if the timer lookup
     * fails.
     */
    private fun reportSuccess(id: Long, assetId: String, size: Long, mimeType: String, uploadMode: Int) {
        var period = -1L
        var speed: Float = 0.0f
        try {
            period = Analytics.getElapsed("singleAssetBackupResult", Thread.currentThread().name)
            speed = (size / 1024.0f) / (period / 1000.0f)
        } catch (e: Exception) {
            Logger2.error("UploadExecutor", e.message)

        }

        val result = "success"
        Analytics.reportEvent(
            "singleAssetBackupResult",
            spaceContext.spaceId,
            0,
            result,
            period,
            id,
            assetId,
            size,
            speed,
            mimeType,
            uploadMode
        )
    }

    /**
     * Uses the crc stored for the path when the local file store has one, and otherwise hashes the
     * file. Fails on the main thread, and throws ClientException 16009 when the result's key
     * differs from localId.
     */
    private fun getHashResult(localId: String, path: String): HashResult {
        AppContextHolder.assertNotMainThread()
        val hashResult = localEntryStore.localFileStore.getByPath(path)?.crc?.let {HashResult(localId, it)} ?:ImportUtils.calculateHash(path)
        if (hashResult!!.key == localId) {
            return hashResult
        }
        val message: String = "$path map to $localId invalidate, waiting refresh"
        throw ClientException(
            16009,
            message,
            message
        )
    }

    /**
     * Has three outcomes: false for a null, missing or unreadable path; true when the length
     * equals size; a ClientException with code 16000 when the file exists but its length differs,
     * for example length 1000 against size 1024.
     */
    private fun hasValidLocalFile(resourcePath: String?, size: Long): Boolean {
        if (resourcePath == null) {
            Logger2.warn("UploadExecutor", "hasValidLocalFile resourcePath == null")
            return false
        } else {
            val file = File(resourcePath)
            if (file.exists() && file.canRead()) {
                if (file.length() == size) {
                    return true
                }
                Logger2.warn("UploadExecutor",
                    "hasValidLocalFile !sizeValid, file: "
                            + file.length()
                            + ", size:"
                            + size
                )
                val message: String = "hasValidLocalFile !sizeValid, file: " + file.length() + ", size:" + size
                val errCode = 16000
                throw ClientException(errCode, "", message)
            } else {
                Logger2.warn("UploadExecutor", "hasValidLocalFile !file.exists() || !file.canRead(): $file")
                return false
            }
        }
    }

    /**
     * Builds the metadata sent when registering the asset, filling defaults where local data is
     * missing.
     */
    private fun buildAssetMeta(uploadContext: UploadContext, uploadMode: Int): AssetMeta {
        val assetMeta = AssetMeta()
        assetMeta.fileName = FileUtils2.getFileName(uploadContext.resourcePath)
        assetMeta.isImage = uploadContext.asset.isImage
        assetMeta.isVideo = uploadContext.asset.isVideo
        var mime = uploadContext.asset.mime
        // An empty, "unknown" or "other" MIME type becomes image/jpeg, or video/mp4 for videos.
        if (TextUtils.isEmpty(mime) || TextUtils.equals(mime, "unknown") ||
            TextUtils.equals(mime, "other")
        ) {
            mime = "image/jpeg"
            if (uploadContext.asset.isVideo) {
                mime = "video/mp4"
            }
        }
        assetMeta.mime = mime // mime不为空，给默认值
        // Videos get the format "video"; other files use the path's extension.
        assetMeta.format = if (uploadContext.asset.isVideo) "video" else FileUtils2.getFileExtension(
            uploadContext.resourcePath
        )
        assetMeta.sourcePath = uploadContext.resourcePath
        assetMeta.createdAt = DateUtils.formatDate(uploadContext.asset.generatedAt)
        assetMeta.size = uploadContext.asset.size
        assetMeta.secret = "false"
        // Only upload modes 2, 3 and 6 set force.
        assetMeta.force = uploadMode == 2 ||
                uploadMode == 3 || uploadMode == 6
        assetMeta.width = uploadContext.asset.width
        assetMeta.height = uploadContext.asset.height
        assetMeta.orientation = uploadContext.asset.orientation
        assetMeta.duration = uploadContext.asset.videoDuration

        // Only tags of type 103 or 100 are sent. Type 103 is paired with 2, and type 100 with the
        // album's idType, which is null when no album is found. Ids with no stored tag are
        // skipped.
        val uploadTags = arrayListOf<Pair<Long, Int?>>()
        tagStore.getTagIds(uploadContext.asset.localId).forEach {
            val tag = tagStore.getTag(it.toLong())?:return@forEach
            when (tag.type) {
                103 -> {
                    uploadTags.add(Pair.create(tag.id, 2))
                }
                100 -> {
                    val album = albumRepository.get(tag.id)
                    uploadTags.add(Pair.create(tag.id, album?.idType))
                }
            }
        }
        assetMeta.uploadTags = uploadTags
        // Null biz tags become an empty list.
        assetMeta.uploadBizTags = uploadContext.asset.bizTagsArray?.toList() ?: emptyList()
        // Coordinates are set only when extra info exists for the asset.
        assetExtraRepository.get(uploadContext.asset.localId)?.also {
            assetMeta.latitude = it.latitude
            assetMeta.longitude = it.longitude
        }

        return assetMeta
    }

    /**
     * Per-upload state: the asset, the resolved file path and the crc from hashing; uploadAsset
     * assigns task after construction.
     */
    class UploadContext(val asset: Asset, val resourcePath: String, val crc: Long) {
        lateinit var task: FutureTask<Any>
    }

}
