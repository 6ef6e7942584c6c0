/*
 * While the loading flag is set, onDraw paints an open arc in the text colour left of the text and
 * schedules another frame, so the arc keeps turning until stopLoading clears the flag.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that shows a turning arc while a request runs: startLoading puts up the waiting text
 * and refuses clicks, stopLoading puts up the outcome text and takes clicks again.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    var isLoading = false
        private set

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    private val arcBounds = RectF()
    private var angle = 0f

    fun startLoading(text: CharSequence) {
        setText(text)
        isLoading = true
        isClickable = false
        invalidate()
    }

    fun stopLoading(text: CharSequence) {
        setText(text)
        isLoading = false
        isClickable = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isLoading) return
        val size = textSize
        val textWidth = paint.measureText(text?.toString() ?: "")
        // The arc ends half a text size left of where centred text starts: width 300, text 100
        // wide and textSize 40 give 100 - 20 = 80, so the arc spans x 40 to 80.
        val right = (width - textWidth) / 2f - size / 2f
        val top = (height - size) / 2f
        arcBounds.set(right - size, top, right, top + size)
        arcPaint.color = currentTextColor
        canvas.drawArc(arcBounds, angle, 270f, false, arcPaint)
        // The arc turns 12 degrees a frame, a full turn every 30 frames, and the modulo keeps the
        // angle within 0 to 360.
        angle = (angle + 12f) % 360f
        postInvalidateOnAnimation()
    }
}
