package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * A square QR code of [content], [size] pixels wide, black on white; [logo], when given, is drawn
 * in the middle over a fifth of the width.
 */
fun createQRCode(content: String, size: Int, logo: Bitmap?): Bitmap {
    val matrix = QRCodeWriter().encode(
        content, BarcodeFormat.QR_CODE, size, size,
        mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
    )
    val pixels = IntArray(size * size)
    for (y in 0 until size) {
        for (x in 0 until size) {
            pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
        }
    }
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
    if (logo != null) {
        val side = size / 5
        val left = (size - side) / 2
        Canvas(bitmap).drawBitmap(logo, null, Rect(left, left, left + side, left + side), null)
    }
    return bitmap
}
