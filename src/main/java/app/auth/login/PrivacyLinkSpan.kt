/*
 * Clickable span tinted with the supplied color; a tap asks the router delegate to open the
 * privacy policy with the stored context.
 */
package app.auth.login

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.router.SpaceRouter

class PrivacyLinkSpan(val context: Context, val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        SpaceRouter.delegate?.openPrivacyPolicy(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }
}
