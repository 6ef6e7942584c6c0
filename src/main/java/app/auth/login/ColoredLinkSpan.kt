/*
 * Colours a clickable span green without an underline, reading the colour on each draw, and its
 * onClick does nothing.
 */
package app.auth.login

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.lorriren.lite.R

internal class ColoredLinkSpan(private val context: Context) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.resources.getColor(R.color.color_normal_green)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
    }
}
