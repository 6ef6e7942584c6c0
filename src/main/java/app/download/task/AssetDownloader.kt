/*
 * Downloads one remote asset into the device's downloads directory, then verifies it against the
 * asset's MD5. The asset arrives either as one ranged stream or as a series of AES-encrypted
 * chunks, each decrypted and written into place. A DownloadJob's lazily built FutureTask drives
 * the work: it checks free space, picks a target name, calls downloadToFile on a ".evertmp" temp
 * path, and renames the temp file once the digest matches. Both download paths resume from the
 * temp file's current length, so a temp file left by an earlier run is continued. Results go to
 * the DownloadEventListener and to an analytics event, whose timer downloadToFile starts and
 * reportSuccess or reportFailure stops on the same thread.
 */
package app.download.task

import android.os.Environment
import android.os.SystemClock
import app.download.listener.EncryptedInfoSource
import app.space.SpaceContext
import app.util.FileUtils2
import app.util.HexUtils
import app.util.Logger2
import app.util.StoragePaths
import app.analytics.Analytics
import app.util.monitor.ApiException
import n.b.z.monitor.ClientException
import app.prefs.AppPrefs
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import common.util.ToastUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Holds the encrypted-info source and space context that each job created through
 * dispatchDownloadJob receives.
 */
class AssetDownloader(
    val assetEncryptRepository: EncryptedInfoSource,
    val spaceContext: SpaceContext
) {
    companion object {
        private const val TAG: String = "DownloadJob"

        /**
         * 1024 * 1024 = 1,048,576 bytes, the size used for the network read, decrypt and
         * chunk-copy buffers.
         */
        private const val IO_BUFFER_SIZE: Int = 1024 * 1024

        /**
         * Returns the path with the suffix inserted, or an empty path unchanged. For example
         * "/x/photo.jpg" with "(2)" gives "/x/photo(2).jpg", and "/x/y.d/readme" with "(1)" gives
         * "/x/y.d/readme(1)".
         */
        fun addSuffixBeforeExtension(
            path: String,
            suffix: String
        ): String {
            if (path.isEmpty()) {
                return path
            }
            // The suffix goes before the first '.' in the file name part, and at the end if there is
            // no dot. For example, "b.tar.gz" with "(1)" becomes "b(1).tar.gz". A dot in a
            // directory name is not counted.
            val nameStart = path.lastIndexOf(File.separatorChar) + 1
            // When the path has no separator, lastIndexOf gives -1, so nameStart is 0 and the
            // whole path is treated as the file name.
            val extIndex = path.indexOf('.', nameStart).let { if (it < 0) path.length else it }
            val prefix = path.substring(0, extIndex)
            val post = path.substring(extIndex, path.length)
            return prefix + suffix + post
        }

        /**
         * Writes the asset into targetPath and returns that File once its MD5 matches
         * assetEntry.asset.md5; on a mismatch the file is deleted and a ClientException is thrown.
         * An existing file at targetPath is kept and counted as bytes already downloaded, which is
         * how the job resumes its ".evertmp" file. It must run on the thread that later calls
         * reportSuccess or reportFailure, because the analytics timer it starts is keyed by the
         * current thread's name.
         */
        fun downloadToFile(
            job: DownloadJob,
            assetEntry: AssetEntry,
            targetPath: String,
            publisher: DownloadEventListener
        ): File {
            val destination = File(targetPath)
            // Missing parent directories are created before the empty file, so
            // destination.length() below is 0 on a fresh start.
            if (!destination.exists()) {
                FileUtils2.ensureDir(File(destination.parent))
                destination.createNewFile()
            }

            val assetSize = assetEntry.asset.size

            var assetEncryptInfo: EncryptedDownloadInfo? = null
            // The encrypted chunk path is used only when the config flag and the asset's flag are
            // both set and fetchEncryptedInfo returns non-null. Every other case falls to the
            // plain ranged download.
            if (AppPrefs.getInstance().libraConfig.cdnDownload
                && assetEntry.asset.isEncryptedDownload
            ) {
                assetEncryptInfo = job.assetEncryptRepository.fetchEncryptedInfo(
                    assetEntry.asset.cloudId
                )
            }
            Logger2.debug(
                TAG,
                "cdnDownload:${AppPrefs.getInstance().libraConfig.cdnDownload}, isEncryptedDownload:${assetEntry.asset.isEncryptedDownload}, assetEncryptInfo:$assetEncryptInfo"
            )
            if (assetEncryptInfo == null) {
                // Without encrypted info the asset must have a cloud copy; otherwise
                // IllegalArgumentException is thrown.
                if (assetEntry.hasCloud()) {
                    val originUrl =
                        String.format(
                            AssetEntryPresenter.templateMediaOriginal,
                            assetEntry.asset.cloudId
                        )
                    // originUrl is the media-original template filled with the cloud id; an empty
                    // result aborts before any request is made.
                    if (originUrl.isEmpty()) {
                        throw Exception("no encryptDownloadInfo or url, cant download")
                    }
                    var output: RandomAccessFile? = null
                    var input: InputStream? = null
                    var tryTimes = 0
                    // Each attempt resumes from the file's current length, so bytes written by a
                    // failed attempt are kept. The loop ends after one stream is read to its end,
                    // when the file already holds assetSize bytes or more, or when an exception is
                    // rethrown.
                    while (true) {
                        tryTimes += 1
                        Logger2.debug(
                            TAG,
                            "realDownload,tryTimes:$tryTimes"
                        )
                        val fileSize: Long = destination.length()
                        // With assetSize 0, or with a complete leftover file, no request is made
                        // and control goes straight to the MD5 check.
                        if (fileSize >= assetSize) {
                            break
                        }
                        var download = false
                        try {
                            // Passes the current length and the last byte index. For a
                            // 4,000,000-byte asset with 1,000,000 bytes on disk, those are
                            // 1,000,000 and 3,999,999.
                            val response =
                                ToastUtils.requestRange(
                                    originUrl,
                                    fileSize,
                                    assetSize - 1
                                )
                            input = response.byteStream()
                            output = RandomAccessFile(destination, "rw")
                            // "rw" mode does not truncate the file, and seeking to the old length
                            // appends after what earlier attempts wrote.
                            output.seek(fileSize)

                            val data = ByteArray(IO_BUFFER_SIZE)// 1m
                            Analytics.startTimer("singleAssetDownloadResult", Thread.currentThread().name)
                            Logger2.debug(TAG, "realDownload,start reading to ${destination.absolutePath}")

                            // progress starts at the resumed length, so the percentages cover the
                            // whole asset.
                            var progress = fileSize.toLong()
                            while (true) {
                                val len = input.read(data)
                                if (len == -1) {
                                    break
                                }
                                progress += len.toLong()
                                output.write(data, 0, len)
                                // For example, 1,000,000 of 4,000,000 bytes gives 100 * 1,000,000
                                // / 4,000,000 = 25. Multiplying first keeps integer division from
                                // truncating the result to 0.
                                val currentProgress = (100 * progress / assetSize).toInt()
                                publisher.onProgress(currentProgress, progress, assetSize)
                                // Records that this attempt received data, which is what allows a
                                // retry below.
                                download = true
                            }
                            // A stream that ends, even short of assetSize, finishes the loop; a
                            // short file is then caught by the MD5 check.
                            break
                        } catch (e: Exception) {
                            Logger2.error(TAG, e)
                            // Cancellation or interruption is rethrown at once so the job's catch
                            // block can stop quietly.
                            if (Thread.currentThread().isInterrupted || job.future.isCancelled) {
                                throw e
                            }

                            // Only plain IOExceptions can be retried. InterruptedIOException,
                            // which includes socket timeouts, and every non-IO exception
                            // propagate.
                            if (e !is IOException || e is InterruptedIOException) {
                                throw e
                            }

                            // An attempt that read nothing counts as a hard failure. One that read
                            // some bytes waits one second and resumes from the new length.
                            if (!download) {
                                Logger2.debug(TAG, "hasProgress=false, throw")
                                throw e
                            } else {
                                Logger2.debug(TAG, "hasProgress=true, retry")
                                SystemClock.sleep(1000)
                            }
                        } finally {
                            // Both streams are closed after every attempt, including the
                            // successful one, before the loop exits or retries.
                            ToastUtils.closeQuietly(input)
                            ToastUtils.closeQuietly(output)
                        }
                    }
                } else {
                    throw IllegalArgumentException("assetEntry not exist local and cloud")
                }
            } else {
                Logger2.debug(
                    TAG,
                    "realEncryptedDownload, file:$destination, info:$assetEncryptInfo"
                )
                // 检查chunk
                val fileSize = destination.length()
                // An empty file skips this check. Otherwise its length must equal the sum of some
                // leading run of chunk sizes. With sizes 100, 200 and 50, lengths 100, 300 and 350
                // pass, while 150 means a partly written chunk, so the file is deleted and the job
                // fails.
                if (fileSize != 0L) {
                    var chunkOffset = 0L
                    var valid = false
                    for (chunk in assetEncryptInfo.chunks) {
                        chunkOffset += chunk.size
                        if (fileSize == chunkOffset) {
                            valid = true
                            break
                        }
                    }
                    if (!valid) {
                        Logger2.error(
                            TAG,
                            "invalidateDownloadedChunks, file size:${destination.length()}, delete file"
                        )
                        FileUtils2.deleteRecursive(destination)
                        throw ClientException.fileMd5Inconsistent(
                            "invalidateDownloadedChunks",
                            "下载文件md5与chunk size不一致"
                        )
                    }
                }

                // A chunk is still needed when its cumulative end lies past the file length. With
                // sizes 100, 200 and 50 and 300 bytes on disk, only the third chunk remains; with
                // 0 bytes, all three do.
                val downloadedSize = destination.length()
                val remainChunks = mutableListOf<EncryptedDownloadChunk>()
                var chunkOffset = 0L
                for (chunk in assetEncryptInfo.chunks) {
                    chunkOffset += chunk.size
                    // downloadedSize是完整的chunk.
                    if (downloadedSize < chunkOffset) {
                        remainChunks.add(chunk)
                    }
                }

                Analytics.startTimer("singleAssetDownloadResult", Thread.currentThread().name)
                Logger2.debug(TAG, "realEncryptedDownload, remainChunks:$remainChunks")
                // Chunks are fetched in list order. appendChunk writes to the target only after a
                // chunk is fully downloaded and its size checked, so a failure between calls
                // leaves only whole chunks on disk, which the check above depends on.
                for (chunk in remainChunks) {
                    Logger2.debug(TAG, "remainChunks.each.start:${chunk.offset}")
                    // The throwable is caught only so it can be logged, then rethrown unchanged,
                    // so no later chunk is attempted.
                    var appendChunkException: Throwable? = null
                    try {
                        job.appendChunk(
                            destination,
                            chunk,
                            assetEncryptInfo.token
                        )
                    } catch (t: Throwable) {
                        appendChunkException = t
                    }
                    if (appendChunkException != null) {
                        Logger2.error(
                            TAG,
                            "downloadAndAppendChunk error:$appendChunkException"
                        )
                        throw appendChunkException
                    }
                    // Progress after each chunk comes from the file length; for example, 300 of
                    // 350 bytes reports 100 * 300 / 350 = 85.
                    var downloadedSize = destination.length()
                    val progress = (100 * downloadedSize / assetSize).toInt()
                    publisher.onProgress(progress, downloadedSize, assetSize)
                    Logger2.debug(TAG, "remainChunks.each.end:$progress")
                }
            }

            val downloadedAssetMd5 = assetEntry.asset.md5

            val downloadedFileSize = destination.length()
            val id = assetEntry.asset.cloudId
            // Both download paths end here. A mismatch deletes the file, so the next attempt
            // starts from zero instead of resuming corrupt bytes.
            val valid = job.checkMd5(
                destination,
                downloadedAssetMd5
            )
            if (!valid) {
                FileUtils2.deleteRecursive(destination)
                throw ClientException.fileMd5Inconsistent(
                    "fileSize: $downloadedFileSize, cloudId: $id",
                    "下载文件md5与原数据不一致"
                )
            }
            return destination
        }


        /**
         * Sends the same analytics event as reportSuccess, filled with failure details. errorCode
         * stays -1 unless the throwable is an ApiException, in which case its errorCode and
         * humanMsg are used.
         */
        fun reportFailure(job: DownloadJob, throwable: Throwable) {
            val assetSize = job.assetEntry.asset.size
            val assetMime = job.assetEntry.asset.mime
            var errorCode = -1
            var errorMessage:String ?= null
            val spaceId  = job.spaceContext.spaceId
            var costTime : Long = -1
            var downloadSpeed = 0.0f
            val assetId = job.assetId
            try {
                // Stops the timer started in downloadToFile under the current thread's name. Speed
                // is in KB per second: 2,048,000 bytes in 4,000 ms gives 2,000 / 4 = 500. If
                // stopping the timer throws, the error is logged and the event carries cost -1 and
                // speed 0.
                costTime = Analytics.stopTimer("singleAssetDownloadResult", Thread.currentThread().name)
                downloadSpeed = assetSize/1024f / (costTime/1000f)
            }catch (e : Exception){
                Logger2.error(TAG,e.message)
            }
            if(throwable is ApiException){
                errorCode = throwable.errorCode
                errorMessage = throwable.humanMsg
            }else{
                errorMessage = throwable.message
            }

            Analytics.onEvent("singleAssetDownloadResult", spaceId, errorCode, errorMessage, costTime, assetId, assetSize, downloadSpeed, assetMime, job.itemState)
        }

        /**
         * Mirrors reportFailure with code 0 and message "success". It is called only after the
         * rename, so an existing identical file reported through onComplete sends no event.
         */
        fun reportSuccess(job: DownloadJob){
            val assetSize = job.assetEntry.asset.size
            val assetMime = job.assetEntry.asset.mime
            val errorCode = 0
            val errorMessage = "success"
            val spaceId  = job.spaceContext.spaceId
            var costTime : Long = -1
            var downloadSpeed = 0.0f
            val assetId = job.assetId

            try {
                costTime = Analytics.stopTimer("singleAssetDownloadResult", Thread.currentThread().name)
                downloadSpeed = assetSize/1024f / (costTime/1000f)
            }catch (e : Exception){
                Logger2.error(TAG,e.message)
            }
            Analytics.onEvent("singleAssetDownloadResult", spaceId, errorCode, errorMessage, costTime, assetId, assetSize, downloadSpeed, assetMime, job.itemState)
        }
    }


    /**
     * Builds the job for one item; the caller runs job.future on its own pool.
     */
    fun dispatchDownloadJob(
        assetId: String,
        itemState: AtomicInteger,
        assetEntry: AssetEntry,
        targetPath: String,
        callback: DownloadCallback,
        existingFileBehavior: Int
    ): DownloadJob {
        // Wraps the callback in a DownloadExecutor, which becomes the job's publisher for
        // progress, completion and errors.
        return DownloadJob(
            spaceContext,
            assetId,
            itemState,
            targetPath,
            assetEntry,
            DownloadExecutor(callback),
            existingFileBehavior,
            assetEncryptRepository
        )
    }

    /**
     * Represents one download; future is its runnable entry point. existingFileBehavior 1 moves on
     * to the next "(n)" name, 2 fails when a name is taken by another file, and any other value
     * downloads onto the taken name.
     */
    class DownloadJob(
        val spaceContext: SpaceContext,
        val assetId: String,
        val itemState: AtomicInteger,
        val targetPath: String,
        val assetEntry: AssetEntry,
        val publisher: DownloadEventListener,
        val existingFileBehavior: Int,
        val assetEncryptRepository: EncryptedInfoSource
    ) {
        /**
         * lazy makes every access return the same FutureTask, which the body relies on when it
         * reads future.isCancelled on itself.
         */
        val future: FutureTask<Unit> by lazy {
            FutureTask<Unit> {
                try {
                    val sdcardFreeSize =
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                            Environment.getExternalStorageDirectory().freeSpace
                        } else {
                            -1L
                        }

                    // When external storage is not mounted, the free size is -1, which is below
                    // any asset size. The job then reports through onError and returns without
                    // throwing or sending analytics.
                    if ((sdcardFreeSize < assetEntry.asset.size)) {
                        publisher.onError(
                            ClientException(
                                18002,
                                "sdcard no free space",
                                "SD卡空间不足"
                            )
                        )
                        return@FutureTask
                    }

                    // Only the file name of targetPath is kept; the file always goes into
                    // StoragePaths.getDownloadsDir().
                    val fileName = File(targetPath).getName()
                    val destPath =
                        File(
                            StoragePaths.getDownloadsDir(),
                            fileName
                        ).absolutePath

                    var tryIndex = 0
                    var deleteFileIfExist = false

                    var currentDestPath: String
                    var destFile: File
                    // existing files get an "(n)" suffix until a free or identical target is found
                    while (true) {
                        // For example, with behavior 1 and both "a.jpg" and "a(1).jpg" existing
                        // with other content, tries 0 and 1 each advance tryIndex, and the
                        // download lands in "a(2).jpg".
                        currentDestPath = destPath
                        if (tryIndex != 0) {
                            currentDestPath = addSuffixBeforeExtension(
                                destPath,
                                "($tryIndex)"
                            )
                        }
                        destFile = File(currentDestPath)
                        if (destFile.exists()) {
                            deleteFileIfExist = true

                            Logger2.verbose(TAG, "$currentDestPath exists")
                            if (destFile.isDirectory) {
                                throw ClientException.targetIsDirectory(
                                    currentDestPath,
                                    "please delete file at first and try again"
                                )
                            }

                            val size = destFile.length()
                            // An existing file with the asset's size and MD5 counts as done:
                            // onComplete receives its path and nothing is downloaded.
                            if (size == assetEntry.asset.size) {
                                val md5 = assetEntry.asset.md5
                                if (checkMd5(destFile, md5)) {
                                    publisher.onComplete(currentDestPath)
                                    return@FutureTask
                                }
                            }

                            ++tryIndex
                            // With behavior 1 the next suffix is tried. With any other value,
                            // control falls through while currentDestPath still names the existing
                            // file.
                            if (existingFileBehavior == 1) {
                                continue
                            }
                        }

                        // deleteFileIfExist is set once any candidate existed, so behavior 2 fails
                        // as soon as the first name is taken by a different file.
                        if (deleteFileIfExist && existingFileBehavior == 2) {
                            Logger2.error(
                                TAG,
                                "there is another file exists on target path $currentDestPath, a error will be thrown, if you'd change another behavior, use libraConfig to configure it"
                            )
                            throw ClientException(
                                18008,
                                "target path exists another file",
                                "target path exists another file"
                            )
                        }

                        // The temp name is fixed per target, so a ".evertmp" file left by an
                        // earlier run is resumed by downloadToFile.
                        val tmpPath = "$currentDestPath.evertmp"
                        val dest =
                            downloadToFile(
                                this,
                                assetEntry,
                                tmpPath,
                                publisher
                            )
                        // The temp file is renamed only after downloadToFile's MD5 check has
                        // passed. A failed rename leaves the temp file in place and raises
                        // renameFileFailed.
                        if (dest.renameTo(destFile)) {
                            reportSuccess(this)
                            publisher.onComplete(currentDestPath)
                        } else {
                            throw ClientException.renameFileFailed(
                                currentDestPath
                            )
                        }
                        break
                    }
                } catch (exp: Exception) {
                    Logger2.error(TAG, exp)
                    // A cancelled or interrupted job ends silently, with no analytics event and no
                    // onError.
                    if (Thread.currentThread().isInterrupted || future.isCancelled) {
                        Logger2.debug(TAG, "thread isInterrupted, $targetPath canceled")
                        return@FutureTask
                    }
                    reportFailure(this,exp)
                    // InterruptedException is wrapped in a ClientException that carries its
                    // message; every other exception reaches onError unchanged.
                    if (exp is InterruptedException) {
                        publisher.onError(
                            ClientException(
                                18003,
                                "download interrupt",
                                exp.message
                            )
                        )
                    } else {
                        publisher.onError(exp)
                    }
                }
            }
        }

        /**
         * Streams the file through MD5 in 4,096-byte reads and compares the hex text to md5 by
         * exact string equality, so md5 must be in the form HexUtils.toHex produces. An
         * IOException is not rethrown; the caller only ever receives the Boolean.
         */
        fun checkMd5(file: File, md5: String): Boolean {
            val fileMd5 = try {
                val path = file.absolutePath
                var input: InputStream? = null
                try {
                    val data = ByteArray(4096)
                    val digest = MessageDigest.getInstance("MD5")
                    input = BufferedInputStream(FileInputStream(path))
                    while (true) {
                        val len = input.read(data)
                        if (len <= 0) {
                            break
                        }
                        digest.update(data, 0, len)
                    }
                    HexUtils.toHex(digest.digest())
                } finally {
                    ToastUtils.closeQuietly(input)
                }
            } catch (e: IOException) {
                ""
            }
            return md5 == fileMd5
        }

        /**
         * Downloads one encrypted chunk into "_tmpChunkOrig" and decrypts it into
         * "_tmpChunkDecrypted". It then checks the decrypted length against chunk.size, copies the
         * data into file at chunk.offset, and deletes both temp files. A failed download,
         * decryption or size check leaves the target file untouched.
         */
        fun appendChunk(
            file: File,
            chunk: EncryptedDownloadChunk,
            dataKey: ByteArray
        ) {
            Logger2.debug(
                TAG,
                "downloadAndAppendChunk, chunk:$chunk"
            )

            var tmpChunkOrig = File(file.absolutePath + "_tmpChunkOrig")
            // Any leftover raw chunk is deleted first. Retries within one call can therefore
            // resume, but each new call fetches the chunk from its start.
            FileUtils2.deleteQuietly(tmpChunkOrig)

            var input: InputStream? = null
            var output: RandomAccessFile? = null
            var tryTimes = 0
            while (true) {
                tryTimes += 1
                Logger2.debug(
                    TAG,
                    "downloadChunk,tryTimes:$tryTimes"
                )
                var hasProgress = false
                try {
                    // 如果下载到一半出现异常了，这里重新拉取后进行partial content续传
                    val downLoadOffset = tmpChunkOrig.length()
                    // Requests chunk.link starting from the bytes already in the temp file. The
                    // retry rule matches the plain download: a plain IOException after some data
                    // waits one second and retries, and anything else propagates.
                    input =
                        ToastUtils.requestRange(
                            chunk.link,
                            downLoadOffset,
                            0
                        )
                            .byteStream()

                    output = RandomAccessFile(tmpChunkOrig, "rw") //edit or create
                    output.seek(downLoadOffset)

                    val data = ByteArray(IO_BUFFER_SIZE)
                    Logger2.debug(TAG, "downloadChunk,start reading")
                    var len:Int
                    while (true) {
                        len = input.read(data)
                        if (len == -1) {
                            break
                        }
                        output.write(data, 0, len)
                        hasProgress = true
                    }

                    Logger2.debug(
                        TAG,
                        "downloadAndAppendChunk, chunk finished:$tmpChunkOrig"
                    )
                    break
                } catch (e: Exception) {
                    Logger2.error(TAG, e)

                    if (e !is IOException || e is InterruptedIOException) {
                        throw e
                    }
                    if (!hasProgress) {
                        Logger2.debug(TAG, "hasProgress=false, throw")
                        throw e
                    } else {
                        Logger2.debug(TAG, "hasProgress=true, retry")
                        SystemClock.sleep(1000)
                    }
                } finally {
                    ToastUtils.closeQuietly(input)
                    ToastUtils.closeQuietly(output)
                }
            }

            val tmpChunkDecrypted =
                File(file.absolutePath + "_tmpChunkDecrypted")
            FileUtils2.deleteQuietly(tmpChunkDecrypted)

            // AES/CBC with a zero IV; the first 16 bytes of the downloaded chunk are skipped
            Logger2.debug("AesUtil", "start decrypt sourceFile:$tmpChunkOrig")
            // dataKey is the token from the encrypted download info, used directly as the AES key
            // bytes.
            val keySpec = SecretKeySpec(dataKey, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(ByteArray(16)))
            val encryptedInput = FileInputStream(tmpChunkOrig)
            encryptedInput.skip(16L)
            val decryptedOutput = CipherOutputStream(FileOutputStream(tmpChunkDecrypted), cipher)
            val decryptBuffer = ByteArray(IO_BUFFER_SIZE)
            while (true) {
                val read = encryptedInput.read(decryptBuffer)
                if (read == -1) {
                    break
                }
                decryptedOutput.write(decryptBuffer, 0, read)
            }
            // Closing the CipherOutputStream processes the final block and strips padding, so the
            // decrypted file is complete only after close, before its length is measured.
            decryptedOutput.flush()
            decryptedOutput.close()
            ToastUtils.closeQuietly(encryptedInput)
            Logger2.debug("AesUtil", "finished decryptFile:$tmpChunkOrig")

            Logger2.debug(
                TAG,
                "downloadAndAppendChunk, decryptChunk finished:$tmpChunkDecrypted"
            )
            val decryptedSize = tmpChunkDecrypted.length()
            // A length other than chunk.size fails the whole download before the target file is
            // touched; both temp files stay until the next call deletes them at its start.
            if (decryptedSize != chunk.size.toLong()) {
                Logger2.error(
                    TAG,
                    "invalidateChunk, file size:$decryptedSize, chunk size:${chunk.size}"
                )
                throw ClientException.fileMd5Inconsistent(
                    "invalidateChunk",
                    "下载chunk size不一致"
                )
            }

            Logger2.debug(
                TAG,
                "downloadAndAppendChunk, validateChunk finished:$tmpChunkDecrypted"
            )

            Logger2.debug(
                TAG,
                "appendChunk, chunk:$chunk"
            )
            // "rw" keeps existing bytes, and seeking to chunk.offset places the chunk at its own
            // position rather than at the current end of the file.
            val output2 = RandomAccessFile(file, "rw")
            output2.seek(chunk.offset)

            val data = ByteArray(IO_BUFFER_SIZE)
            var len: Int
            val input2 = FileInputStream(tmpChunkDecrypted)
            while (true) {
                len = input2.read(data)
                if (len == -1) {
                    break
                }
                output2.write(data, 0, len)
            }
            ToastUtils.closeQuietly(input2)
            ToastUtils.closeQuietly(output2)

            // The temp files are removed only after the copy into the target has finished.
            FileUtils2.deleteQuietly(tmpChunkOrig)
            FileUtils2.deleteQuietly(tmpChunkDecrypted)
        }

    }
}
