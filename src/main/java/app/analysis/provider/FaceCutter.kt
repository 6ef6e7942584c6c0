/*
 * Crops one face out of its source photo or video frame and caches it as a JPEG under the app
 * cache directory. makeFaceFile returns an existing cached file at once. Otherwise it calls
 * cutFaceFile, which looks up the face, its asset entry and its asset, cuts the region, writes it
 * to a ".tmp" file and then renames that file to the final path. cutFaceFile throws on missing
 * records or undecodable input, and makeFaceFile turns every throwable into null.
 */
package app.analysis.provider

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Pair
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.utils.BitmapUtils
import app.asset.entry.AssetEntryMgr
import app.asset.entry.AssetStore
import app.face.query.FaceRepository
import app.util.AppContextHolder
import app.util.FileUtils2
import app.util.Logger2
import common.io.ToastUtils
import n.b.z.monitor.ClientException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Internal worker that crops a face region from the source asset and writes it to a temp file, then renames it to the final path
 */
class FaceCutter(
    val faceRepository: FaceRepository,
    val assetStore: AssetStore,
    val assetEntryMgr: AssetEntryMgr
) {

    val tag = "EP_FaceCutExecutor"
    val faceDirName = "ep_face"
    val tempSuffix = ".tmp"
    /**
     * This cache subdirectory holds every face file, and it ends with '/' so that facePath can
     * append a file name directly.
     */
    val faceDirPath = AppContextHolder.context.cacheDir.absolutePath + '/' + faceDirName + '/'

    /**
     * Runs once per instance, before any face file is written.
     */
    init {
        FileUtils2.createNoMediaFile(faceDirPath)
    }

    /**
     * The directory name is repeated in the file name, so face 42 maps to faceDirPath +
     * "ep_face42". The temp file is this path plus tempSuffix.
     */
    fun facePath(faceId: Long): String {
        return faceDirPath + faceDirName + faceId
    }

    /**
     * Returns the cached face file, building it on first request, and returns null instead of
     * throwing when cutting, writing or renaming fails.
     */
    fun makeFaceFile(faceId: Long): File? {
        Logger2.verbose(tag, "makeFaceFileIfNeed(), Thread = " + Thread.currentThread().name)
        val facePath = facePath(faceId)
        val faceFile = File(facePath)
        // In this class the final path is written only by the rename below, so an existing file
        // there holds a complete image.
        if (faceFile.exists()) {
            Logger2.verbose(
                tag,
                "face :" + faceId + " has exist, path : " + faceFile.absolutePath
            )
            return faceFile
        }

        // Any Throwable from cutFaceFile is logged and turned into null, including missing records
        // and decode failures.
        val temp: File = try {
            cutFaceFile(faceId)
        } catch (e: Throwable) {
            Logger2.error(tag, e.toString())
            e.printStackTrace()
            return null
        }

        var isSuccess = false
        if (temp.exists()) {
            var tempPath = temp.absolutePath
            // Stripping ".tmp" yields exactly facePath(faceId), because cutFaceFile names the temp
            // file that way.
            if (tempPath.endsWith(tempSuffix)) {
                tempPath = tempPath.substring(0, tempPath.length - tempSuffix.length)
            }
            isSuccess = temp.renameTo(File(tempPath))
        } else {
            Logger2.debug(tag, "renameTempFile, !tempFile.exists():" + temp.absolutePath)
        }
        if (isSuccess) {
            Logger2.debug(tag, "rename file success, file exists: " + temp.exists())
            val finalPath = facePath(faceId)
            return File(finalPath)
        } else {
            Logger2.debug(tag, "rename file fail")
        }
        return null
    }

    /**
     * Crops the face from a video frame or an image and writes it as a JPEG at quality 100 to
     * facePath plus tempSuffix, returning that temp file. It throws on a missing face, entry or
     * asset, on input that is still undecodable after all retries, and when compression fails.
     */
    @Throws(Exception::class)
    fun cutFaceFile(faceId: Long): File {
        Logger2.verbose(tag, "Thread = " + Thread.currentThread().name)
        val face = faceRepository.getFace2(faceId) ?: throw Exception("face == null")

        val entry: AssetEntry = assetEntryMgr.getFirstEntryByAssetId(face.assetId)
            ?: throw ClientException.apiError("face: $faceId, assetId: ${face.assetId}")

        val asset: Asset? = assetStore.getAsset(face.assetId)
        if (asset == null) {
            Logger2.error(tag, "cannot find asset by path $entry")
            throw Exception("cannot find asset by path")
        }

        Logger2.debug(tag, "asset: " + asset.localId)
        Logger2.debug(
            tag,
            "cut face : faceId = $faceId, asset path = ${entry.resourcePath}"
        )

        // The region's edges are fractions of the media size, since every branch below multiplies
        // them by a width or height before cutting.
        val region = face.toRegion(asset.width, asset.height, asset.orientation)
        var outBitmap: Bitmap? = null

        // For a video, one frame (face.videoFrame) is taken along with the rotation reported for
        // it, and a square is cut around the face.
        if (asset.isVideo || asset.isVideoClip) {
            val outW = Int.MAX_VALUE
            val inputPath = entry.resourcePath!!

            val info: Pair<Bitmap, Int>? = BitmapUtils.getVideoFrameWithRotation(inputPath, face.videoFrame, outW)
            val bitmap = info?.first
                ?: throw ClientException.clientError("path:" + inputPath + " cannot be decoded!")

            val rotation = info.second

            val faceRegion = RectF(
                region.left * bitmap.width, region.top * bitmap.height,
                region.right * bitmap.width, region.bottom * bitmap.height
            )
            val bitmapW = bitmap.width
            val bitmapH = bitmap.height

            // Half the square's side is the smallest of the face width, the face height and the
            // distances from the centre to the nearer edges. This keeps the square inside the
            // frame and at most twice the face size. For example, a 1000x800 frame with region
            // 0.4–0.6 by 0.25–0.5 gives centre (500, 300), half 200 and rect 300–700 by 100–500.
            val absCenterW = ((faceRegion.right + faceRegion.left) / 2).toInt()
            val absCenterH = ((faceRegion.top + faceRegion.bottom) / 2).toInt()

            val absMaxHalfH = faceRegion.height().toInt()
            val absMaxHalfW = faceRegion.width().toInt()

            // A centre at or left of the middle is nearer the left edge, at distance absCenterW;
            // otherwise it is nearer the right edge, at distance bitmapW - absCenterW.
            val suitableHalfW = if (bitmapW / 2 >= absCenterW) absCenterW else (bitmapW - absCenterW).toInt()
            val suitableHalfH = if (bitmapH / 2 >= absCenterH) absCenterH else (bitmapH - absCenterH).toInt()

            val compareW = Math.min(suitableHalfW, absMaxHalfW)
            val compareH = Math.min(suitableHalfH, absMaxHalfH)

            val rect = Rect()
            val compareHalf = Math.min(compareW, compareH)

            rect.top = absCenterH - compareHalf
            rect.right = absCenterW + compareHalf
            rect.bottom = absCenterH + compareHalf
            rect.left = absCenterW - compareHalf

            // On failure retry with the plain scaled region, then with the whole frame
            var retryCount = 0
            // There are at most three attempts: the square, then the plain scaled region, then the
            // whole frame. The loop exits on the first success, and a third failure breaks out
            // with outBitmap still null.
            do {
                try {
                    Logger2.debug("BitmapUtils", "video frame decode region:$rect")
                    outBitmap = BitmapUtils.rotateBitmap(bitmap, rotation, rect)
                } catch (e: Exception) {
                    when (retryCount) {
                        0 -> {
                            rect.top = (bitmapH * region.top).toInt()
                            rect.right = (bitmapW * region.right).toInt()
                            rect.bottom = (bitmapH * region.bottom).toInt()
                            rect.left = (bitmapW * region.left).toInt()
                        }
                        1 -> {
                            rect.top = 0
                            rect.right = bitmapW
                            rect.bottom = bitmapH
                            rect.left = 0
                        }
                        else -> break
                    }

                    Logger2.error("BitmapUtils", "cut face exception:" + e.message)
                    retryCount++
                    Logger2.error("BitmapUtils", "cut face retry:" + retryCount)

                }

            } while (retryCount > 0 && outBitmap == null)

            if (outBitmap == null) {
                throw ClientException.clientError("path:" + inputPath + " cannot be decoded after retry!")
            }

        } else {
            // A still image is cut straight from the file with a region decoder, so only the face
            // area is decoded.
            val inputPath = entry.resourcePath!!
            val orientation = asset.orientation

            var originRegion: RectF? = null
            val inputRegion = RectF(region.left, region.top, region.right, region.bottom)

            var imageRegionDecoder: BitmapRegionDecoder? = null
            // If the file cannot be opened directly, the whole image is decoded and recompressed
            // in memory as a JPEG at quality 60, and the decoder is built over those bytes. If
            // that also fails with an IOException, the decoder stays null and the method throws
            // below.
            try {
                imageRegionDecoder = BitmapRegionDecoder.newInstance(inputPath, false)
            } catch (e: IOException) {
                var bos: ByteArrayOutputStream? = null
                var baIS: ByteArrayInputStream? = null
                try {
                    bos = ByteArrayOutputStream()
                    val bitmap = BitmapFactory.decodeFile(inputPath)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos)
                    baIS = ByteArrayInputStream(bos.toByteArray())
                    imageRegionDecoder = BitmapRegionDecoder.newInstance(baIS, false)
                } catch (e1: IOException) {
                    e1.printStackTrace()
                } finally {
                    ToastUtils.closeQuietly(bos)
                    ToastUtils.closeQuietly(baIS)
                }
            }

            if (imageRegionDecoder == null) {
                throw ClientException.clientError("path:" + inputPath + " cannot be decoded!")
            }

            // A bounds-only decode reads the stored pixel size without allocating a bitmap. That
            // size is in the file's own orientation, not the displayed one.
            val opt = BitmapFactory.Options()
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeFile(inputPath, opt)
            val outWidth = opt.outWidth
            val outHeight = opt.outHeight

            var needRotate = false
            // The region is given in displayed orientation. It is therefore scaled against the
            // rotated bounds, rotated back by -degrees about their centre, and offset so the
            // bounds start at 0,0, which leaves originRegion in stored pixel coordinates.
            if (orientation != 0) {
                needRotate = true
                val degrees = BitmapUtils.orientationToDegrees(orientation)
                val preRect = RectF(0F, 0F, outWidth.toFloat(), outHeight.toFloat())
                val cutRegion = RectF(inputRegion.left, inputRegion.top, inputRegion.right, inputRegion.bottom)
                val preRotateMatrix = Matrix()
                preRotateMatrix.setRotate(degrees, preRect.centerX(), preRect.centerY())
                preRotateMatrix.mapRect(preRect)
                preRect.offset(-preRect.left, -preRect.top)
                originRegion = RectF(
                    preRect.width() * cutRegion.left, preRect.height() *
                            cutRegion.top, preRect.width() * cutRegion.right, preRect.height() * cutRegion.bottom
                )
                preRotateMatrix.setRotate(-degrees, preRect.centerX(), preRect.centerY())
                preRotateMatrix.mapRect(preRect)
                preRotateMatrix.mapRect(originRegion)
                originRegion.offset(-preRect.left, -preRect.top)
            } else {
                // Without rotation the fractions scale straight to pixels; for example, left 0.25
                // of a 4000-wide image gives 1000.
                originRegion = RectF(
                    inputRegion.left * outWidth, inputRegion.top * outHeight,
                    inputRegion.right * outWidth, inputRegion.bottom * outHeight
                )
            }

            val rect = Rect()
            rect.left = originRegion.left.toInt()
            rect.right = originRegion.right.toInt()
            rect.top = originRegion.top.toInt()
            rect.bottom = originRegion.bottom.toInt()

            val decodeOpt = BitmapFactory.Options()
            decodeOpt.inJustDecodeBounds = false
            decodeOpt.inPreferredConfig = Bitmap.Config.ARGB_8888

            // On failure retry with the unrotated region, then with the whole image
            var retryCount = 0
            // This uses the same three-attempt scheme as the video branch: the mapped region, then
            // the region scaled against the stored size without rotation, then the whole image.
            do {
                try {
                    Logger2.verbose("BitmapUtils", "decode region:$rect")
                    outBitmap = imageRegionDecoder.decodeRegion(rect, decodeOpt)
                } catch (e: Exception) {
                    when (retryCount) {
                        0 -> {
                            rect.top = (outHeight * inputRegion.top).toInt()
                            rect.right = (outWidth * inputRegion.right).toInt()
                            rect.bottom = (outHeight * inputRegion.bottom).toInt()
                            rect.left = (outWidth * inputRegion.left).toInt()
                        }
                        1 -> {
                            rect.top = 0
                            rect.right = outWidth
                            rect.bottom = outHeight
                            rect.left = 0
                        }
                        else -> break
                    }
                    Logger2.error("BitmapUtils", "cut face exception:" + e.message)
                    retryCount++
                    Logger2.error("BitmapUtils", "cut face retry:" + retryCount)
                }
            } while (retryCount > 0 && outBitmap == null)
            if (outBitmap == null) {
                throw ClientException.clientError("input stream cannot be decoded after retry!")
            }
            // The cut was taken from unrotated stored pixels, so it is rotated by the asset
            // orientation to appear upright.
            if (needRotate) {
                outBitmap = BitmapUtils.rotateBitmapFull(outBitmap, orientation)
            }
        }

        val tempFaceFile = File(facePath(faceId) + tempSuffix)
        var out: FileOutputStream? = null
        val bitmap = outBitmap!!
        var isCompress = false
        try {
            out = FileOutputStream(tempFaceFile)
            // compress returns false when it cannot encode, and that result, not an exception,
            // decides success.
            isCompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
        } catch (e: FileNotFoundException) {
            isCompress = false
            e.printStackTrace()
            try {
                out?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // A failed write leaves no temp file behind before the exception reaches makeFaceFile.
        if (!isCompress) {
            tempFaceFile.delete()
            throw Exception("realMakeFaceFile failed")
        }
        return tempFaceFile
    }
}
