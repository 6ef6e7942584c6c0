/*
 * Mutable holder for drawing a poster: a canvas, its bitmaps, a size and an optional context. The
 * canvas and data must be set before they are read.
 */
package app.share.space

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

class PosterDrawData() {
    var context: Context? = null
    lateinit var canvas: Canvas
    lateinit var data: List<Bitmap>
    var width = 0f
    var height = 0f
}
