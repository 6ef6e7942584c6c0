/*
 * Moves a finished file into shared media. On Android versions above Q the file at fromPath is
 * copied into the MediaStore under StoragePaths.appDcimPath, and its MIME type picks the image or
 * video table. On older versions the file is renamed or copied to toPath and the media scanner is
 * notified. The insert helpers mark the new row pending, stream the bytes through file
 * descriptors, then clear the pending flag.
 */
package app.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.FileUtils
import android.provider.MediaStore
import java.io.File

object MediaFileMover {

  fun moveFile(
    context: Context,
    fromPath: String,
    toPath: String,
  ) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      updateMedia(context.contentResolver, fromPath)
    } else {
      val src = File(fromPath)
      val dst = File(toPath)
      // renameTo can fail, for example across file systems. The fallback copies and then deletes,
      // and the delete runs only if the copy succeeded.
      var success = src.renameTo(dst)
      if (!success) {
        Logger2.debug("CompleteHandlerImpl", "renameTo failed, invoke safeMove()")
        success = FileUtils2.copyFile(src, dst) && src.delete()
      }
      Logger2.debug("CompleteHandlerImpl", "move file success: $success")
      // The scan broadcast is sent whether or not the move succeeded.
      val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst))
      context.sendBroadcast(intent)
    }
  }

  private fun updateMedia(contentResolver: ContentResolver, path: String) {
    Logger2.debug("CompleteHandlerImpl", "updateMedia")
    val mime = FileUtils2.getMimeType(path)
    // media type of the mime: 1 is image, 3 is video
    val type = CommonHelpers.mediaTypeOf(mime)
    // Files that are neither image nor video are left untouched.
    if (type != 1 && type != 3) {
      Logger2.debug("CompleteHandlerImpl", "unknown mime , skip")
    } else if (type == 1) {
      // The source is deleted only after its bytes reached the media store.
      if (insertImageToMediaStore(contentResolver, path)) FileUtils2.deleteQuietly(File(path))
      Logger2.debug("CompleteHandlerImpl", "insertImageToMediaStore: $path")
    } else if (type == 3) {
      insertVideoToMediaStore(contentResolver, path)
      Logger2.debug("CompleteHandlerImpl", "insertVideoToMediaStore: $path")
    }
  }

  private fun insertImageToMediaStore(contentResolver: ContentResolver, path: String): Boolean {
    val file = File(path)
    val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val values = ContentValues()
    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
    // IS_PENDING 1 keeps the row hidden from other apps until the copy finishes and the flag is
    // reset to 0 below.
    values.put(MediaStore.Images.Media.IS_PENDING, 1)
    values.put(MediaStore.Images.Media.RELATIVE_PATH, StoragePaths.appDcimPath)
    val uri = contentResolver.insert(external, values)
    // If insert returned null, no descriptor is opened and nothing is copied.
    val fileDesc = uri?.let { contentResolver.openFileDescriptor(it, "w", null) }
    fileDesc?.use { output ->
      val input = contentResolver.openFileDescriptor(Uri.fromFile(file), "r")!!
      FileUtils.copy(input.fileDescriptor, output.fileDescriptor)
      input.close()
      output.close()
    }
    values.clear()
    values.put(MediaStore.Images.Media.IS_PENDING, 0)
    uri?.let { contentResolver.update(it, values, null, null) }
    // true only when the photo was copied into the media store
    return fileDesc != null
  }

  /**
   * Follows the image insert step for step against the video table, but returns no result.
   */
  private fun insertVideoToMediaStore(contentResolver: ContentResolver, path: String) {
    val file = File(path)
    val external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val values = ContentValues()
    values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
    values.put(MediaStore.Video.Media.IS_PENDING, 1)
    values.put(MediaStore.Video.Media.RELATIVE_PATH, StoragePaths.appDcimPath)
    val uri = contentResolver.insert(external, values)
    val fileDesc = uri?.let { contentResolver.openFileDescriptor(it, "w", null) }
    fileDesc?.use { output ->
      val input = contentResolver.openFileDescriptor(Uri.fromFile(file), "r")!!
      FileUtils.copy(input.fileDescriptor, output.fileDescriptor)
      input.close()
      output.close()
    }
    values.clear()
    values.put(MediaStore.Video.Media.IS_PENDING, 0)
    uri?.let { contentResolver.update(it, values, null, null) }
  }
}
