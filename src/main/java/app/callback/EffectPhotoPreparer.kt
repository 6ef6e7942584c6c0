package app.callback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream

/**
 * Brings a photo to the size a template takes before it goes into the editor: scaled to fill
 * ("fill", cropped) or to fit (any other mode, letterboxed on black) a width x height frame, and
 * written as a JPEG into the workspace. Returns the path of the written photo.
 */
class EffectPhotoPreparer(private val workspacePath: String) {

    fun transformPhoto(path: String, width: Int, height: Int, fillMode: String, aspectRatio: String?): String {
        val source = BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("can't decode $path")
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val sx = width / source.width.toFloat()
        val sy = height / source.height.toFloat()
        val scale = if (fillMode == "fill") maxOf(sx, sy) else minOf(sx, sy)
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postTranslate((width - source.width * scale) / 2, (height - source.height * scale) / 2)
        }
        Canvas(out).apply {
            drawColor(Color.BLACK)
            drawBitmap(source, matrix, null)
        }
        val dir = File(workspacePath, "transformed").apply { mkdirs() }
        val target = File(dir, "${File(path).nameWithoutExtension}_${width}x$height.jpg")
        FileOutputStream(target).use { out.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        source.recycle()
        out.recycle()
        return target.absolutePath
    }
}
