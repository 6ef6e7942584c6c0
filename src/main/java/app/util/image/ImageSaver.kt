package app.util.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import app.util.FileUtils2
import common.util.ToastUtils
import java.io.File

/**
 * Saves a rendered image (a QR or feed poster) to the phone's pictures under [dir] and returns
 * its uri, which the share intents send.
 */
class ImageSaver {
    fun save(bitmap: Bitmap, context: Context, dir: String): Uri {
        val folder = ToastUtils.ensureDir(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + dir, true
        )
        val file = File(folder, "${System.currentTimeMillis()}.png")
        if (!ToastUtils.saveBitmap(bitmap, file, 100, Bitmap.CompressFormat.PNG)) {
            throw IllegalStateException("save image failed: $file")
        }
        return FileUtils2.getImageUri(context, file)
    }
}
