/*
 * Clickable text span that opens the cancellation policy page.
 */
package app.checkin.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.router.SpaceRouter

class LinkSpan(val context: Context, val color: Int) : ClickableSpan() {

  /**
   * Sets only the color; without the super call, no underline is applied.
   */
  override fun updateDrawState(textPaint: TextPaint) {
    textPaint.color = color
  }

  override fun onClick(widget: View) {
    SpaceRouter.instance?.openCancellationPolicy(context)
  }
}
